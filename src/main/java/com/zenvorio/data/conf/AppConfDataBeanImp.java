/*
 * Backs the app_conf_data_bean table. Only requestTime is held in this object, and it is written
 * through the inner data listener. The five nested configs have no fields here: each getter asks
 * MultiData.DATA for the object registered under that config's class. Each nested setter copies a
 * single field from its argument into that object. saveByObj runs every setter to copy a whole
 * AppConfDataBean into this store.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiData;
import com.lrz.multi.MultiDataManager;
import com.lrz.multi.MultiDataUtil;

public final class AppConfDataBeanImp extends com.zenvorio.data.conf.AppConfDataBean implements IMultiData, IMultiClassData<com.zenvorio.data.conf.AppConfDataBean> {

    /**
     * Starts requestTime at 0 without calling onSave, so nothing is written until setRequestTime
     * or saveMulti runs.
     */
    public AppConfDataBeanImp() {
        requestTime = 0L;
    }

    @Override
    public long getRequestTime() {
        return this.requestTime;
    }

    @Override
    public void setRequestTime(long requestTime) {
        // Assigns before saving so onSave receives the new value; there is no change check, so
        // every call writes even when the value is unchanged.
        this.requestTime = requestTime;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "requestTime", this.requestTime);
    }

    @Override
    public com.zenvorio.data.conf.AppSourceCfgBean getSourceCfg() {
        // No field backs this. Each call returns the object MultiData.DATA gives for
        // AppSourceCfgBean, and the four getters below follow the same pattern for their classes.
        return MultiData.DATA.get(com.zenvorio.data.conf.AppSourceCfgBean.class);
    }

    @Override
    public com.zenvorio.data.conf.AppRefreshCfgBean getRefreshCfg() {
        return MultiData.DATA.get(com.zenvorio.data.conf.AppRefreshCfgBean.class);
    }

    @Override
    public com.zenvorio.data.conf.AppCoinCfgBean getCoinCfg() {
        return MultiData.DATA.get(com.zenvorio.data.conf.AppCoinCfgBean.class);
    }

    @Override
    public com.zenvorio.data.conf.AppVipCfgBean getVipCfg() {
        return MultiData.DATA.get(com.zenvorio.data.conf.AppVipCfgBean.class);
    }

    @Override
    public com.zenvorio.data.conf.AppAdsCfgBean getAdsCfg() {
        return MultiData.DATA.get(com.zenvorio.data.conf.AppAdsCfgBean.class);
    }

    @Override
    public void setRefreshCfg(com.zenvorio.data.conf.AppRefreshCfgBean refreshCfg) {
        // A null argument is replaced by a fresh AppRefreshCfgBeanImp, whose constructor sets
        // value to 0, so setRefreshCfg(null) ends in setValue(0) on the stored object.
        if (refreshCfg == null) {
            refreshCfg = new com.zenvorio.data.conf.AppRefreshCfgBeanImp();
        }

        // Only value is copied; the argument object itself is not kept, so later changes to it do
        // not reach the store.
        MultiData.DATA.get(com.zenvorio.data.conf.AppRefreshCfgBean.class).setValue(refreshCfg.getValue());
    }

    @Override
    public void setCoinCfg(com.zenvorio.data.conf.AppCoinCfgBean coinCfg) {
        if (coinCfg == null) {
            coinCfg = new com.zenvorio.data.conf.AppCoinCfgBeanImp();
        }

        // Only switchStatus is copied here. The vip and ads setters copy the same single field,
        // and setSourceCfg copies only from.
        MultiData.DATA.get(com.zenvorio.data.conf.AppCoinCfgBean.class).setSwitchStatus(coinCfg.getSwitchStatus());
    }

    @Override
    public void setVipCfg(com.zenvorio.data.conf.AppVipCfgBean vipCfg) {
        if (vipCfg == null) {
            vipCfg = new com.zenvorio.data.conf.AppVipCfgBeanImp();
        }

        MultiData.DATA.get(com.zenvorio.data.conf.AppVipCfgBean.class).setSwitchStatus(vipCfg.getSwitchStatus());
    }

    @Override
    public void setAdsCfg(com.zenvorio.data.conf.AppAdsCfgBean adsCfg) {
        if (adsCfg == null) {
            adsCfg = new com.zenvorio.data.conf.AppAdsCfgBeanImp();
        }

        MultiData.DATA.get(com.zenvorio.data.conf.AppAdsCfgBean.class).setSwitchStatus(adsCfg.getSwitchStatus());
    }

    @Override
    public void setSourceCfg(com.zenvorio.data.conf.AppSourceCfgBean sourceCfg) {
        if(sourceCfg == null) {
            sourceCfg = new com.zenvorio.data.conf.AppSourceCfgBeanImp();
        }

        MultiData.DATA.get(com.zenvorio.data.conf.AppSourceCfgBean.class).setFrom(sourceCfg.getFrom());
    }

    @Override
    public void saveByObj(com.zenvorio.data.conf.AppConfDataBean instance) {
        // instance must not be null. requestTime is saved first, then each nested config through
        // its setter, in the order vip, ads, refresh, source, coin. A null nested config in
        // instance makes that setter copy from a freshly constructed Imp instead.
        this.setRequestTime(instance.getRequestTime());
        this.setVipCfg(instance.getVipCfg());
        this.setAdsCfg(instance.getAdsCfg());
        this.setRefreshCfg(instance.getRefreshCfg());
        this.setSourceCfg(instance.getSourceCfg());
        this.setCoinCfg(instance.getCoinCfg());
    }

    @Override
    public void saveMulti() {
        // Writes only requestTime; the nested configs are not written by this method.
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "requestTime", this.requestTime);
    }

    @Override
    public void loadMulti(boolean force) {
        // The current requestTime is passed as the fallback to onLoad, which is 0 right after
        // construction.
        this.requestTime = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "requestTime", this.requestTime);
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
        return "app_conf_data_bean";
    }
}
