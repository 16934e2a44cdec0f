package com.zenvorio.ad.bi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Material-level event entry. Several fields apply only for some cp values, as their notes say.
 * Unlike AdInfo, the numbers here are primitives, so an unset style, vtype, size or isDownload is
 * still sent as 0.
 */
public class AdMaterialInfo extends BaseAdInfo {

    @SerializedName("cp")
    public String cp; // 付费类型 1=ADN（服务穿山甲优量汇）,2=SDK（SDK拉到的穿山甲优量汇）

    @SerializedName("id")
    public String id; // 广告id   广告ADN使用

    @SerializedName("title")
    public String title; // 广告名    cp == 1  、2   ADN使用

    @SerializedName("style")
    public int style;   //     见主库 operation_creative_app_download  1 大图 2 上图下文 3 左图右文

    @SerializedName("desc")
    public String desc; // 广告描述    cp == 1  、2  ADN使用

    @SerializedName("appName")
    public String appName; // app名称    cp == 1      ADN使用

    @SerializedName("url")
    public String url; // 跳转链接    cp == 1  、2  ADN使用

    @SerializedName("vtype")
    public int vtype;   //    见主库 creative_ad_resource  素材类型  1图片，2视频，3文本，4音频, 见枚举 DspMaterialTypeEnum

    @SerializedName("size")
    public int size; // 自设展示位

    @SerializedName("ts")
    public long ts; // 渲染时长 曝光时候传 单位毫秒； 点击时候传 时间戳 to 1970

    @SerializedName("isDownload")
    public int isDownload; // 是否下载

    /**
     * 额外数据字段，用于上报的附加信息
     */
    @SerializedName("extra")
    public Map<String, String> extra;
}
