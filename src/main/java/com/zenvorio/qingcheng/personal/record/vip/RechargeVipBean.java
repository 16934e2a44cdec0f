/*
 * Gson model for one page of the VIP list response. The wrapper's data holds a count and a list of
 * rows, and the view holder reads each row's sub-type description, creation time and duration
 * text.
 */
package com.zenvorio.qingcheng.personal.record.vip;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.BaseEntity;

import java.util.List;

public class RechargeVipBean extends BaseEntity<RechargeVipBean.RechargeVipData> {


    public static class RechargeVipData{

        @SerializedName("count")
        public int count;

        /**
         * Rows of this page. The model treats a null or empty list as the end of paging, and shows
         * the empty page if no rows were loaded before.
         */
        @SerializedName("list")
        public List<RechargeVipList> list;

    }

    public static class RechargeVipList{
        @SerializedName("amount")
        public int amount;

        @SerializedName("createTime")
        public String createTime;

        @SerializedName("durationDesc")
        public String durationDesc;

        @SerializedName("subType")
        public int subType;

        @SerializedName("subTypeDesc")
        public String subTypeDesc;

        @SerializedName("type")
        public int type;

        @SerializedName("userId")
        public String userId;

    }




}
