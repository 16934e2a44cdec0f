/*
 * Gson mapping for the feedback history response. FeedHistoryData carries a count and the list of
 * entries, and FeedHistoryList is one entry, of which the screen reads problem, reply, createTime
 * and status.
 */
package com.zenvorio.qingcheng.personal.feedback.history;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.BaseEntity;

import java.util.List;

public class FeedHistoryBean extends BaseEntity<FeedHistoryBean.FeedHistoryData> {
    public static class FeedHistoryList {
        @SerializedName("createTime")
        public String createTime;

        @SerializedName("handlerResult")
        public String handlerResult;

        @SerializedName("handlerUid")
        public String handlerUid;

        @SerializedName("problem")
        public String problem;

        @SerializedName("reply")
        public String reply;

        @SerializedName("status")
        public int status;

        @SerializedName("type")
        public int type;

    }

    public static class FeedHistoryData {
        @SerializedName("count")
        public int count;

        /**
         * May be absent or empty; the model treats both as the end of paging.
         */
        @SerializedName("list")
        public List<FeedHistoryList> list;

    }
}
