/*
 * Types the data payload of a BaseEntity response; Gson fills udid and activeTags from keys of the
 * same name and puts the channelId key into srcChannelId.
 */
package com.zenvorio.qingcheng.bi.bean;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.BaseEntity;

import java.util.List;

public class BiLoginResultBean extends BaseEntity<BiLoginResultBean.Data> {

    public static class Data {

        @SerializedName("udid")
        public String udid;
        @SerializedName("channelId")
        public String srcChannelId;
        @SerializedName("activeTags")
        public List<Integer> activeTags;

    }

}
