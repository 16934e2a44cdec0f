/*
 * Gson model for one page of the bill list response. The wrapper's data holds a count and a list
 * of rows with amount, creation time and type.
 */
package com.zenvorio.qingcheng.personal.record.yuedian;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.BaseEntity;

import java.util.List;

public class RechargeYueDianBean extends BaseEntity<RechargeYueDianBean.RechargeYueDianData> {


    public static class RechargeYueDianData{

        @SerializedName("count")
        public int count;

        @SerializedName("list")
        public List<RechargeYueDianList> list;

    }

    /**
     * The view holder shows createTime and the amount with a "+" in front.
     */
    public static class RechargeYueDianList{
        @SerializedName("amount")
        public int amount;

        @SerializedName("createTime")
        public String createTime;

        @SerializedName("type")
        public int type;

    }




}
