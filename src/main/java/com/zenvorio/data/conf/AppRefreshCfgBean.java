/*
 * Declares the app_refresh_cfg_bean table with a single int, value, whose accessors only assign
 * and return; AppRefreshCfgBeanImp adds writing through the inner data listener.
 */
package com.zenvorio.data.conf;

import com.google.gson.annotations.SerializedName;
import com.lrz.multi.annotation.Get;
import com.lrz.multi.annotation.Set;
import com.lrz.multi.annotation.Table;

@Table(name = "app_refresh_cfg_bean")
public class AppRefreshCfgBean {
    @SerializedName("value")
    public int value;

    @Get(name = "value")
    public int getValue() {
        return value;
    }

    @Set(name = "value")
    public void setValue(int value) {
        this.value = value;
    }
}
