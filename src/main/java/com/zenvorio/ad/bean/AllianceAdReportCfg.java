/*
 * Gson binds each field to the JSON key named in @SerializedName. Renaming a field therefore
 * leaves the expected JSON keys unchanged.
 */
package com.zenvorio.ad.bean;

import com.google.gson.annotations.SerializedName;

public class AllianceAdReportCfg {
    @SerializedName("isReturnInfo")
    public int isReturnInfo;//可选，0-不上报，1-上报
    @SerializedName("priceFactor")
    public int priceFactor; //可选，价格系数
    @SerializedName("cpName")
    public String cpName; //是，激活回传方
    @SerializedName("identify")
    public String identify; //是，批量上报为多个用逗号分隔
    @SerializedName("samplingRatio")
    public int samplingRatio;//可选，抽样比例，开启上报时候才需要传
}
