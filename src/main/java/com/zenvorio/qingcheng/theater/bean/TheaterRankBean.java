/*
 * Gson-mapped rank block holding display settings and its items. Every numeric field is a boxed
 * Integer, so any key absent from the JSON leaves null and unboxing it would throw. The items in
 * list are TheaterBaseItemBean, so they compare by movieId only.
 */
package com.zenvorio.qingcheng.theater.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TheaterRankBean {
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("type")
    private Integer type;
    @SerializedName("maxCount")
    private Integer maxCount;
    @SerializedName("isFirst")
    private Integer isFirst;
    @SerializedName("showExchange")
    private Integer showExchange;
    @SerializedName("showRecommend")
    private Integer showRecommend;
    @SerializedName("totalCount")
    private Integer totalCount;
    /**
     * Stays null when the "list" key is absent; the shown code keeps no link between its size and
     * maxCount or totalCount.
     */
    @SerializedName("list")
    private List<TheaterBaseItemBean> list;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Integer getType() {
        return type;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public Integer getIsFirst() {
        return isFirst;
    }

    public Integer getShowExchange() {
        return showExchange;
    }

    public Integer getShowRecommend() {
        return showRecommend;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<TheaterBaseItemBean> getList() {
        return list;
    }
}
