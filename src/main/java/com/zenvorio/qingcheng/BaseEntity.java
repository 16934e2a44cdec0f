/*
 * Generic reply wrapper: Gson fills msg, code and data by their JSON names, and T decides the type
 * data is parsed into.
 */
package com.zenvorio.qingcheng;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the server's reply envelope: msg, code and the data payload. Subclasses bind T, so
 * parsing into them yields the typed payload.
 */
public class BaseEntity<T> {

    @SerializedName("msg")
    public String msg;
    @SerializedName("code")
    public int code;
    /**
     * data stays null when the reply has no data field.
     */
    @SerializedName("data")
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
