/*
 * Gson-mapped, Serializable tab with an id, name, choice flag and its list sections. Unlike the
 * parsed-only fields, the section list can be replaced through setList after parsing.
 */
package com.zenvorio.qingcheng.theater.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TheaterTabInfoBean implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("displayName")
    private String displayName;

    @SerializedName("choice")
    private int choice;

    @SerializedName("list")
    private List<TheaterListTypeBean> list;

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getChoice() {
        return choice;
    }

    public List<TheaterListTypeBean> getList() {
        return list;
    }

    public void setList(List<TheaterListTypeBean> list) {
        this.list = list;
    }
}
