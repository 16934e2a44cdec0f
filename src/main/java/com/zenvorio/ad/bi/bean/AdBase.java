/*
 * Gson-mapped report envelope that carries the shared device, user, channel and app parameters
 * once, along with a list of ad event records that each extend BaseAdInfo. Every JSON key comes
 * from a SerializedName annotation, so renaming a Java field leaves the wire format unchanged,
 * while changing an annotation value changes the key that is sent.
 */
package com.zenvorio.ad.bi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class AdBase {

    @SerializedName("insTs")
    public long insTs;

    @SerializedName("insdt")
    public Date insdt;

    @SerializedName("aId")
    public String aId;

    /**
     * 公共参数
     */
    @SerializedName("platId")
    public int platId;

    @SerializedName("version")
    public String version;

    @SerializedName("ip")
    public String ip;

    @SerializedName("udid")
    public String udid;

    @SerializedName("imei")
    public String imei;

    @SerializedName("androidId")
    public String androidId;

    @SerializedName("oaid")
    public String oaid;

    @SerializedName("mac")
    public String mac;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("channelId")
    public String channelId;
    @SerializedName("srcChannelId")
    public String srcChannelId;
    @SerializedName("userId")
    public String userId;


    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("transId")
    public String transId;
    @SerializedName("appId")
    public String appId;


    /**
     * 上报的广告事件列表
     */
    @SerializedName("list")
    public List<BaseAdInfo> list;
}
