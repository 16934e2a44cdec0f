/*
 * Subclass that persists switchStatus. Setting it assigns the field and immediately passes the new
 * value to the inner data listener of MultiDataManager.MANAGER under table app_vip_cfg_bean and
 * key switchStatus. loadMulti replaces the field with the listener's result, and saveMulti
 * re-sends the current value. The table and key strings must match those declared on
 * AppVipCfgBean.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiDataManager;
import com.lrz.multi.MultiDataUtil;

public final class AppVipCfgBeanImp extends AppVipCfgBean implements IMultiData, IMultiClassData<AppVipCfgBean> {
    public AppVipCfgBeanImp() {
        switchStatus = 0;
    }

    @Override
    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;

        MultiDataManager.MANAGER.getInnerDataListener().onSave("app_vip_cfg_bean", "switchStatus", switchStatus);
    }

    @Override
    public int getSwitchStatus() {
        return switchStatus;
    }



    @Override
    public void saveByObj(AppVipCfgBean instance) {
        // Copies through the overriding setter, so each copy also fires onSave.
        setSwitchStatus(instance.getSwitchStatus());
    }

    @Override
    public void saveMulti() {
        MultiDataManager.MANAGER.getInnerDataListener().onSave("app_vip_cfg_bean", "switchStatus", switchStatus);
    }

    @Override
    public void loadMulti(boolean force) {
        // The in-memory value, 0 after construction, is passed to onLoad alongside the table and
        // key, and the returned number is unboxed.
        switchStatus = MultiDataManager.MANAGER.getInnerDataListener().onLoad("app_vip_cfg_bean", "switchStatus", switchStatus).intValue();
    }

    @Override
    public String toString() {
        return MultiDataUtil.GSON.toJson(this);
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public String tableName() {
        return "app_vip_cfg_bean";
    }
}
