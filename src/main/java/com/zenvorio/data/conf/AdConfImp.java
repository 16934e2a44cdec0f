/*
 * Implements AdConf by holding each value in a public field and saving every change through the
 * manager's inner data listener to the ad_conf table. Setters update the field and then save one
 * key; saveMulti writes all three keys and loadMulti refills all three fields. The table name and
 * keys written here must match the names in the AdConf annotations.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiDataManager;
import com.lrz.multi.MultiDataUtil;

public final class AdConfImp implements IMultiData, AdConf {
    public String reward = "";

    public long pre_load_time = 0;

    public String splash = "";

    @Override
    public String getSplash() {
        return splash;
    }

    @Override
    public void setSplash(String splash) {
        // A reference check: passing the very same String object skips the save, while an equal
        // string held in a different object is still saved.
        if (splash == this.splash) {
            return;
        }
        // Null is stored as an empty string, so this setter never leaves the field null.
        if (splash == null) {
            splash = "";
        }
        this.splash = splash;
        MultiDataManager.MANAGER.getInnerDataListener().onSave("ad_conf", "splash", splash);
    }

    @Override
    public String getReward() {
        return reward;
    }

    @Override
    public void setReward(String reward) {
        if (reward == this.reward) {
            return;
        }
        if (reward == null) {
            reward = "";
        }
        this.reward = reward;
        MultiDataManager.MANAGER.getInnerDataListener().onSave("ad_conf", "reward", reward);
    }

    @Override
    public long getGDTPreLoadTime() {
        return pre_load_time;
    }

    @Override
    public void setGDTPreLoadTime(long time) {
        pre_load_time = time;
        // There is no equality check, so every call writes, even when the value is unchanged.
        MultiDataManager.MANAGER.getInnerDataListener().onSave("ad_conf", "pre_load_time", time);
    }

    @Override
    public void saveMulti() {
        MultiDataManager single = MultiDataManager.MANAGER;
        single.getInnerDataListener().onSave("ad_conf", "reward", reward);
        single.getInnerDataListener().
                onSave("ad_conf", "pre_load_time", pre_load_time);
        single.getInnerDataListener().onSave("ad_conf", "splash", splash);
    }

    @Override
    public void loadMulti(boolean onlyLoadLazy) {
        MultiDataManager single = MultiDataManager.MANAGER;
        // Each current value serves as the default, so keys that were never stored leave their
        // fields as they are; onlyLoadLazy is not consulted.
        this.reward = single.getInnerDataListener().onLoad("ad_conf", "reward", reward == null ? "" : reward);
        this.pre_load_time = single.getInnerDataListener().onLoad("ad_conf", "pre_load_time", pre_load_time);
        this.splash = single.getInnerDataListener().onLoad("ad_conf", "splash", splash == null ? "" : splash);
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public String tableName() {
        return "ad_conf";
    }

    @Override
    public String toString() {
        return MultiDataUtil.GSON.toJson(this);
    }
}
