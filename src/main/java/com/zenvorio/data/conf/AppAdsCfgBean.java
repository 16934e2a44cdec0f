/*
 * Plain bean for the switchStatus setting, read by Gson under the same JSON name; the table
 * annotation binds its accessor pair to the app_ads_cfg_bean table.
 */
package com.zenvorio.data.conf;

import com.google.gson.annotations.SerializedName;
import com.lrz.multi.annotation.Get;
import com.lrz.multi.annotation.Set;
import com.lrz.multi.annotation.Table;

@Table(name = "app_ads_cfg_bean")
public class AppAdsCfgBean {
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
