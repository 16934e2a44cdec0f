package com.zenvorio.ad.bi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Entry for one ad pull attempt. Every number is a primitive and is always written, so an unset
 * failType, love or policyId reaches the server as 0. extra and extra2 are declared HashMap, so
 * only a HashMap can be assigned to them.
 */
public class AdMaterialPullInfo extends BaseAdInfo {


    /***
     * 参考 cp_enum
     */
    @SerializedName("cp")
    public String cp; // 付费类型 213=穿山甲


    /***
     * 参考 SiteEnum.java
     */
    @SerializedName("siteId")
    public int siteId; // 广告位id     注：广告位码位 总请求

    /***
     *是否需要填充够拉去成功的广告条数，如果还需要则填充 参考 AdNumberEnum.java
     */
    @SerializedName("status")
    public int status; // 是否需要填充够拉去成功的广告条数，如果还需要则填充

    @SerializedName("siteCfgId")
    public int siteCfgId; // 平台-广告位码位

    @SerializedName("duration")
    public long duration; // 请求到拉取结果的毫秒数

    @SerializedName("failType")
    public int failType; // 拉去广告失败原因   AdFailTypeEnum

    @SerializedName("placeId")
    public String placeId; // 后台配置的广告位id

    /**
     * An unset level is sent as 0, which is outside the 1-5 range, so 0 can only mean no level.
     */
    @SerializedName("ecpmLevel")
    public int ecpmLevel; // ecpm级别  返回ecpm真实价格的分段值(1-5)    参考 AdECPMLevel.java


    /***
     * 广播展示都OK， 服务器 以此为准
     *   0 ：展示
     *   1 ： 不展示  服务器友情提示展示了
     *   2 ： 不展示  客户端判定展示失败了
     *
     *   app不填，后台判定
     */
    @SerializedName("result")
    public String result; // 广告是否展示   0 ：展示; 1 ： 不展示 ；2 ： 不展示  参考  AdShowResultEnum


    /**
     * 参考 AdSourceDataTypeEnum.java
     */
    @SerializedName("adType")
    public int adType; // 广告类型 默认传2  参考 AdSourceDataTypeEnum



    @SerializedName("priority")
    public int priority; // 广告优先级

    @SerializedName("ts")
    public long ts; // 拉去广告耗时

    @SerializedName("requestId")
    public String requestId; // 广告拉去请求ID

    @SerializedName("extra")
    public HashMap<String, String> extra;

    @SerializedName("extra2")
    public HashMap<String, String> extra2;



    @SerializedName("love")
    public int love; // 广告收益价值   收益分 * 1000     竞胜价格

    @SerializedName("mid")
    public String mid; // 内容id

    @SerializedName("resId")
    public String resId; // 广告素材ID

    @SerializedName("trueLove")
    public int trueLove; //广告真实价值   收益分 * 1000   胜价

    @SerializedName("policyId")
    public int policyId; // 数据策略id 策略信息ID,服务端返回

    @SerializedName("sid")
    public String sid; // 厂商返回这次广告展示序列 并服务器返回externKeyValues.isSid = true的话必须传
}
