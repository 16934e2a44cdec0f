/*
 * Gson maps each JSON key named in an annotation onto one banner entry, and the getters return the
 * fields unchanged. Every field is a boxed Integer or a String, so a key missing from the response
 * stays null rather than zero. Callers must check for null before unboxing id or type.
 */
package com.zenvorio.qingcheng.theater.bean;

import com.google.gson.annotations.SerializedName;

public class TheaterBannerBean {

    @SerializedName("id")
    private Integer id;
    @SerializedName("type")
    private Integer type;
    @SerializedName("name")
    private String name;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("subTitle")
    private String subTitle;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("jumpUrl")
    private String jumpUrl;

    public Integer getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

}
