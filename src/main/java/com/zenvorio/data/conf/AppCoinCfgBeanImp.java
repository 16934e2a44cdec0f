/*
 * Persisting subclass of AppCoinCfgBean: the setter puts the value in the inherited field and then
 * saves it to the app_coin_cfg_bean table, while saveMulti and loadMulti write or read that single
 * key.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiDataManager;
import com.lrz.multi.MultiDataUtil;

public final class AppCoinCfgBeanImp extends AppCoinCfgBean implements IMultiData, IMultiClassData<AppCoinCfgBean> {

    {
        switchStatus = 0;
    }

    @Override
    public void setSwitchStatus(int s) {
        super.switchStatus = s;
        MultiDataManager.MANAGER.getInnerDataListener().onSave("app_coin_cfg_bean", "switchStatus", s);
    }

    @Override
    public int getSwitchStatus() {
        return super.switchStatus;
    }

    @Override
    public void saveByObj(AppCoinCfgBean data) {
        // Copies from a plain bean through the persisting setter, so the copied value is saved at
        // once.
        this.setSwitchStatus(data.getSwitchStatus());
    }

    @Override
    public void saveMulti() {
        MultiDataManager.MANAGER.getInnerDataListener().onSave("app_coin_cfg_bean", "switchStatus", super.switchStatus);
    }

    @Override
    public void loadMulti(boolean onlyLoadLazy) {
        // The current value, 0 unless already set, is the default when the key is absent.
        super.switchStatus = MultiDataManager.MANAGER.getInnerDataListener().onLoad("app_coin_cfg_bean", "switchStatus", super.switchStatus);
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public String tableName() {
        return "app_coin_cfg_bean";
    }

    @Override
    public String toString() {
        return MultiDataUtil.GSON.toJson(this);
    }
}
