/*
 * Gson mapping of one ad placement entry: network cp, app key, place id, site id, price level,
 * timeouts, priority, request count and extras. BaseByteResponse reads ecpmLevel as the price of
 * non-bidding ads and cp to name a bidding winner. GDTClient passes appKey to SDK init and uses
 * siteId to choose a call.
 */
package com.zenvorio.ad.conf;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AdContent {

    @SerializedName("isMultiLevel")
    public int isMultiLevel;

    public int getIsMultiLevel() {
        return isMultiLevel;
    }

    @SerializedName("style")
    public String style;

    public String getStyle() {
        return style;
    }

    /**
     * GDTCallFactory matches this against AdSite.SPLASH and AdSite.PLAY_REWARD.
     */
    @SerializedName("siteId")
    public int siteId;

    public int getSiteId() {
        return siteId;
    }

    //adn标签 或名称
    @SerializedName("cp")
    public String cp;

    public String getCp() {
        return cp;
    }


    /**
     * Returned as the price by BaseByteResponse.getPrice whenever the response is not bidding.
     */
    @SerializedName("ecpmLevel")
    public int ecpmLevel;

    public int getEcpmLevel() {
        return ecpmLevel;
    }

    @SerializedName("time")
    public int time;

    public int getTime() {
        return time;
    }

    //tt: appkey
    //gdt: appId
    @SerializedName("appKey")
    public String appKey;

    public String getAppKey() {
        return appKey;
    }

    /**
     * Written to the log when a splash starts rendering.
     */
    @SerializedName("placeId")
    public String placeId;

    public String getPlaceId() {
        return placeId;
    }

    @SerializedName("type")
    public int type;

    public int getType() {
        return type;
    }

    @SerializedName("priority")
    public int priority;

    public int getPriority() {
        return priority;
    }

    @SerializedName("loadTimeout")
    public int loadTimeout;

    public int getLoadTimeout() {
        return loadTimeout;
    }

    @SerializedName("showDlPopup")
    public int showDlPopup;

    public int getShowDlPopup() {
        return showDlPopup;
    }

    /**
     * Through the implicit no-arg constructor the initializer runs, so a missing key leaves 1,
     * while an explicit JSON value, including 0, replaces it.
     */
    @SerializedName("reqCount")
    public int reqCount = 1;

    public int getReqCount() {
        return reqCount;
    }

    @SerializedName("extra")
    public Map<String, String> extra;

    public Map<String, String> getExtra() {
        return extra;
    }

    /**
     * Leaves out isMultiLevel, style, loadTimeout, showDlPopup, reqCount and extra.
     */
    @Override
    public String toString() {
        return "AdContent{" +
                "siteId=" + siteId +
                ", cp='" + cp + '\'' +
                ", ecpmLevel=" + ecpmLevel +
                ", time=" + time +
                ", appKey='" + appKey + '\'' +
                ", placeId='" + placeId + '\'' +
                ", type=" + type +
                ", priority=" + priority +
                '}';
    }
}
