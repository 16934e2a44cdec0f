package com.zenvorio.qingcheng.personal.record.use;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.BaseEntity;

import java.util.List;

/**
 * 阅点使用详情
 */
public class RechargeUseBean extends BaseEntity<RechargeUseBean.RechargeUseData> {


    /**
     * list holds one page of rows. The model treats a null or empty list as the end of the data.
     */
    public static class RechargeUseData {

        @SerializedName("List")
        public List<RechargeUseList> list;
        @SerializedName("count")
        public int count;
    }

    public static class RechargeUseList {
        @SerializedName("imgUrl")
        public String imgUrl;
        @SerializedName("movieId")
        public int movieId;
        @SerializedName("name")
        public String name;
        /**
         * This value is shown as a deduction in each row.
         */
        @SerializedName("totalCost")
        public int totalCost;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("latestInfo")
        public String latestInfo;
    }
}
