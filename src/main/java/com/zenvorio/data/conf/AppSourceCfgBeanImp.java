/*
 * Subclass that persists the from setting. The setter stores the field, then reports the new value
 * to the inner data listener of MultiDataManager.MANAGER under table app_source_cfg_bean and key
 * from. loadMulti overwrites the field with whatever the listener returns, and saveMulti re-sends
 * the current value. Both literal strings must stay equal to the annotations on AppSourceCfgBean.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiDataManager;
import com.lrz.multi.MultiDataUtil;

public final class AppSourceCfgBeanImp extends AppSourceCfgBean implements IMultiData,
    IMultiClassData<AppSourceCfgBean> {

    // 数据默认值
    public AppSourceCfgBeanImp() {
        from = 0;
    }

    @Override
    public int getFrom() {
        return from;
    }

    @Override
    public void setFrom(int from) {
        this.from = from;
        MultiDataManager.MANAGER.getInnerDataListener().onSave("app_source_cfg_bean", "from", from);
    }

    @Override
    public void saveByObj(AppSourceCfgBean instance) {
        // Routing through setFrom means copying another instance also triggers a save, not just a
        // field assignment.
        setFrom(instance.getFrom());
    }

    @Override
    public void saveMulti() {
        MultiDataManager.MANAGER.getInnerDataListener().onSave("app_source_cfg_bean", "from", from);
    }

    @Override
    public void loadMulti(boolean force) {
        // The current value, 0 right after construction, is handed to onLoad as its third
        // argument; the result is unboxed with intValue().
        from = MultiDataManager.MANAGER.getInnerDataListener().onLoad("app_source_cfg_bean", "from", from).intValue();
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
        return "app_source_cfg_bean";
    }
}
