/*
 * Persists AppRefreshCfgBean's single int under the key "value" in app_refresh_cfg_bean through
 * the inner data listener. It writes on every setValue call and in saveMulti, and reads the value
 * back in loadMulti.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiDataManager;
import com.lrz.multi.MultiDataUtil;

public final class AppRefreshCfgBeanImp extends com.zenvorio.data.conf.AppRefreshCfgBean implements IMultiData, IMultiClassData<com.zenvorio.data.conf.AppRefreshCfgBean> {

    public AppRefreshCfgBeanImp() {
        // Starts at 0 without saving. AppConfDataBeanImp.setRefreshCfg(null) copies this 0 into
        // the stored config.
        value = 0;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "value", this.value);
    }

    @Override
    public void saveByObj(com.zenvorio.data.conf.AppRefreshCfgBean instance) {
        this.setValue(instance.getValue());
    }

    @Override
    public void saveMulti() {
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "value", this.value);
    }

    @Override
    public void loadMulti(boolean force) {
        // The current value is passed as the fallback to onLoad, which is 0 right after
        // construction.
        this.value = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "value", this.value);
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
        return "app_refresh_cfg_bean";
    }
}
