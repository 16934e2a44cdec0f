package com.zenvorio.ad.bi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Generic ad event entry for AdBase.list. Numeric fields are Integer or Long rather than
 * primitives, so they stay null when unset, and Gson leaves null fields out by default. An unset
 * value is therefore omitted rather than sent as 0.
 */
public class AdInfo extends BaseAdInfo {


    @SerializedName("cp")
    public String cp; // 付费类型 13=ald 字符串 cp 答友ecpm 优量汇210，字节211，快手 212


    @SerializedName("siteId")
    public Integer siteId; // 广告位    100=RV, 101=FV, 102=IV, 103=NV

    //非平台id
    @SerializedName("siteCfgId")
    public Integer siteCfgId; // 平台-广告位码位  见主库 operation_conf.ad_site_cfg

    @SerializedName("ecpmLevel")
    public Integer ecpmLevel; // 广告返回 ecpm 真实价格的分段值, Level 1-5  见枚举


    @SerializedName("placeId")
    public String placeId; // 后台配置的广告位id， 各个平台以及码位， 全局唯一且不会变 如 007795007845

    @SerializedName("adType")
    public Integer adType; // 广告的类型| 内容的类型 1= video;2=audio;3= text;4= image;5= 推广;6= direct专用

    @SerializedName("mid")
    public String mid; // 内容id| 资讯id


    /**
     * 获取渲染失败时使用
     */
    @SerializedName("priority")
    public int priority; // 广告优先级

    @SerializedName("requestId")
    public String requestId; // 广告拉取请求ID，平台返回

    @SerializedName("resId")
    public String resId; // 广告素材ID,根据第三方ID转换为真实素材ID，渲染成功后为必传

    @SerializedName("trueLove")
    public Integer trueLove; // 广告真实价值   收益分 * 1000  恋爱用的  不用了

    @SerializedName("love")
    public Integer love; // 广告收益价值   收益分 * 1000    恋爱用的  不用了

    @SerializedName("sid")
    public String sid; // 返回该广告展示序列 服务器返回externKeyValues.isSid = true的话必传

    @SerializedName("policyId")
    public Integer policyId; // 策略信息ID,服务端返回戳id    坑位收益

    /**
     * Boolean rather than boolean, so a report that never sets it has no displayEnd key instead of
     * false.
     */
    @SerializedName("displayEnd")
    public Boolean displayEnd; // 标识该次广告显示是否结束 开传值 必传


    /**
     * 额外数据字段，用于上报的附加信息
     */
    @SerializedName("extra")
    public Map<String, String> extra;

    /**
     * 其他备用的附加字段，用于上报的附加信息
     */
    @SerializedName("extra2")
    public Map<String, String> extra2;

    /**
     * 广告时长 单位ms
     */
    @SerializedName("duration")
    public Long duration;

    /**
     * ts : 入口表示对应的物料id(1:播客,2:音频,3:语音,4:图片,5:活动) 主体id:存储业务相关id,广告为广告id,素材id为资讯id
     *      0:默认,仅用于3做签到弹窗使用
     */
    @SerializedName("ts")
    public Long ts;
}
