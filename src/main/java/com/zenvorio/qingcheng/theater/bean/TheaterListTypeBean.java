/*
 * Gson-mapped, Serializable description of one list section inside a tab: its id, display name,
 * type, a refers string and the list of referenced ids. The int type is boxed when read, so
 * getType never returns null, and absent keys give 0.
 */
package com.zenvorio.qingcheng.theater.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TheaterListTypeBean implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("type")
    private int type;
    @SerializedName("refers")
    private String refers;
    @SerializedName("referIdList")
    private List<Integer> referIdList;

    public int getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<Integer> getReferIdList() {
        return referIdList;
    }

    public String getRefers() {
        return refers;
    }
}
