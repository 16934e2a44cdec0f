/*
 * Holds one integer setting, switchStatus, with no default of its own; AppVipCfgBeanImp sets it to
 * 0 and stores it under table app_vip_cfg_bean with the same key name as the annotations here.
 */
package com.zenvorio.data.conf;

import com.google.gson.annotations.SerializedName;
import com.lrz.multi.annotation.Get;
import com.lrz.multi.annotation.Set;
import com.lrz.multi.annotation.Table;

@Table(name = "app_vip_cfg_bean")
public class AppVipCfgBean {
    @SerializedName("switchStatus")
    public int switchStatus;

    @Set(name = "switchStatus")
    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Get(name = "switchStatus")
    public int getSwitchStatus() {
        return switchStatus;
    }
}
