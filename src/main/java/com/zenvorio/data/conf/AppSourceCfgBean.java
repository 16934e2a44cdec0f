/*
 * Holds a single integer setting, from, whose @Table name and @Get/@Set key name match the strings
 * AppSourceCfgBeanImp passes when it saves and loads the value.
 */
package com.zenvorio.data.conf;

import com.google.gson.annotations.SerializedName;
import com.lrz.multi.annotation.Get;
import com.lrz.multi.annotation.Set;
import com.lrz.multi.annotation.Table;

@Table(name = "app_source_cfg_bean")
public class AppSourceCfgBean {
    @SerializedName("from")
    public int from;

    @Get(name = "from")
    public int getFrom() {
        return from;
    }

    @Set(name = "from")
    public void setFrom(int from) {
        this.from = from;
    }
}
