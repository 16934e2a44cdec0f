/*
 * Gson mapping of the ad configuration response: a msg/code envelope around a Data payload. The
 * payload holds the site config id, the primary and default AdContent lists, the pool settings,
 * and flag and extra fields. Each JSON key must match its SerializedName to be filled.
 */
package com.zenvorio.ad.conf;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class AdConfig {

    @SerializedName("msg")
    public String msg;
    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * Keys missing from the JSON leave their defaults: null lists and maps, 0 and false.
     */
    public static class Data {
        //siteId
        @SerializedName("siteCfgId")
        public int siteCfgId;
        //adn列表
        @SerializedName("adContentList")
        public ArrayList<AdContent> adContentList;
        @SerializedName("defaultAdContentList")
        public ArrayList<AdContent> defaultAdContentList;

        @SerializedName("reportAdPool")
        public boolean reportAdPool;

        @SerializedName("enableMatNotify")
        public int enableMatNotify;
        //缓存配置
        @SerializedName("poolConfig")
        public PoolConfig poolConfig;

        @SerializedName("extra2")
        public HashMap<String, String> extra2;
    }
}
