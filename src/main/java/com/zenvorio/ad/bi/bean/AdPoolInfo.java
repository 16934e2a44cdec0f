package com.zenvorio.ad.bi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Entry for an ad held in the pool. It carries both siteId and siteCfgId, the platform slot code,
 * which are distinct ids. All numbers are primitives and are sent as 0 when unset.
 */
public class AdPoolInfo extends BaseAdInfo {


    @SerializedName("cp")
    public String cp; // 付费类型 13=ald 字符串 cp 答友ecpm 优量汇210，字节211，快手 212

    @SerializedName("placeId")
    public String placeId; // 后台配置的广告位id， 各个平台以及码位， 全局唯一且不会变 如 007795007845

    @SerializedName("siteCfgId")
    public int siteCfgId; // 平台-广告位码位  见主库 operation_conf.ad_site_cfg

    @SerializedName("siteId")
    public int siteId; // 广告位id

    @SerializedName("adType")
    public int adType; // 广告的类型| 内容的类型 1= video;2=mp3; 3= text ; 4= image ; 5= 推广; 6= direct专用


    @SerializedName("priority")
    public int priority; // 广告优先级

    @SerializedName("requestId")
    public String requestId; // 广告拉取请求ID，平台返回

    @SerializedName("resId")
    public String resId; // 广告素材ID,根据第三方ID转换为真实素材ID，渲染成功后为必传

    @SerializedName("trueLove")
    public int trueLove; // 广告真实价值   收益分 * 1000  恋爱用的  不用了

    @SerializedName("love")
    public int love; // 广告收益价值   收益分 * 1000    恋爱用的  不用了

    @SerializedName("sid")
    public String sid; // 返回该广告展示序列 服务器返回externKeyValues.isSid = true的话必传

    @SerializedName("extra")
    public Map<String, String> extra;

    @SerializedName("extra2")
    public Map<String, String> extra2;

    /**
     * long here, so an unset duration goes out as 0, unlike the nullable Long in AdInfo.
     */
    @SerializedName("duration")
    public long duration;

    @SerializedName("policyId")
    public int policyId; // 策略信息ID,服务端返回戳id    坑位收益

    @SerializedName("ecpmLevel")
    public int ecpmLevel; // 广告返回 ecpm 真实价格的分段值, Level 1-5  见枚举

    @SerializedName("mid")
    public String mid; // 内容id

    @SerializedName("ts")
    public long ts; // 时间戳
}
