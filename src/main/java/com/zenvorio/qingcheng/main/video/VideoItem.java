/*
 * Holds one episode record read by Gson and Serializable: playback url, price, fee flag, episode
 * id and name.
 */
package com.zenvorio.qingcheng.main.video;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoItem implements Serializable {
    @SerializedName("url")
    public String url;
    @SerializedName(value = "price")
    public int price;
    @SerializedName(value = "isFee")
    public int isFee;
    @SerializedName(value = "episodeId")
    public int episodeId;

    @SerializedName(value = "name")
    public String name;

    /**
     * Any isFee value other than 1, including 0 or an unexpected value, counts as free.
     */
    public boolean isFree() {
        return isFee != 1;
    }

    public int getIsFee() {
        return isFee;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public String getUrl() {
        return url;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Writes the same flag that isFree and getIsFee read.
     */
    public void setFee(int fee) {
        isFee = fee;
    }
}
