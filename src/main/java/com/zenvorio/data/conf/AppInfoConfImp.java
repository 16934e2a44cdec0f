/*
 * Implements AppInfoConf for the app_info_conf table through the inner data listener. Every field
 * starts non-null, and each setter writes its own field under that field's key. saveMulti writes
 * all twelve fields, and loadMulti reads all of them back. The String setters share one pattern:
 * return if the same reference is passed, turn null into "", then assign and save. saveByObj
 * pushes another AppInfoConf through these setters, so each copied field is saved on its own.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiDataManager;
import com.lrz.multi.MultiDataUtil;

public final class AppInfoConfImp extends com.zenvorio.data.conf.AppInfoConf implements IMultiData, IMultiClassData<com.zenvorio.data.conf.AppInfoConf> {

    /**
     * Every String starts as "" so getters return no null before any load, and loadMulti has
     * non-null fallbacks. No onSave runs here.
     */
    public AppInfoConfImp() {
        isFirstStart = false;
        dpChan = "";
        insId = "";
        srcChannelId = "";
        device_id = "";
        ip = "";
        activeTags = "";
        udid = "";
        android_id = "";
        uuid = "";
        channel_id = "";
        oaid = "";
    }

    @Override
    public boolean getIsFirstStart() {
        return this.isFirstStart;
    }

    @Override
    public void setFirstStart(boolean isFirstStart) {
        // No change check: setFirstStart saves on every call, unlike the String setters below.
        this.isFirstStart = isFirstStart;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "isFirstStart", this.isFirstStart);
    }

    @Override
    public String getIp() {
        return this.ip;
    }

    @Override
    public void setIp(String ip) {
        // Compares identity, not equals. Passing the very String object already stored returns
        // without saving, while an equal but distinct String, e.g. one built by concatenation, is
        // still assigned and saved.
        if(ip == this.ip) {
            return;
        }

        // null becomes "" before assigning, so this setter never stores null. setIp(null) while ip
        // is "" still passes the identity check above and saves "" again.
        if(ip == null) {
            ip = "";
        }
        this.ip = ip;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "ip", this.ip);
    }

    @Override
    public String getActiveTags() {
        return this.activeTags;
    }

    @Override
    public void setActiveTags(String activeTags) {
        if(activeTags == this.activeTags) {
            return;
        }

        if(activeTags == null) {
            activeTags = "";
        }
        this.activeTags = activeTags;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "activeTags", this.activeTags);
    }

    @Override
    public String getSrcChannelId() {
        return this.srcChannelId;
    }

    @Override
    public void setSrcChannelId(String srcChannelId) {
        if(srcChannelId == this.srcChannelId) {
            return;
        }

        if(srcChannelId == null) {
            srcChannelId = "";
        }
        this.srcChannelId = srcChannelId;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "srcChannelId", this.srcChannelId);
    }

    @Override
    public String getUdid() {
        return this.udid;
    }

    @Override
    public void setUdid(String udid) {
        if(udid == this.udid) {
            return;
        }

        if(udid == null) {
            udid = "";
        }
        this.udid = udid;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "udid", this.udid);
    }

    @Override
    public String getAndroid_Id() {
        return this.android_id;
    }

    @Override
    public void setAndroid_Id(String android_id) {
        if(android_id == this.android_id) {
            return;
        }

        if(android_id == null) {
            android_id = "";
        }
        this.android_id = android_id;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "android_id", this.android_id);
    }

    @Override
    public String getDevice_Id() {
        return this.device_id;
    }

    @Override
    public String getUuid() {
        return this.uuid;
    }

    @Override
    public void setUuid(String uuid) {
        if(uuid == this.uuid) {
            return;
        }

        if(uuid == null) {
            uuid = "";
        }
        this.uuid = uuid;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "uuid", this.uuid);
    }

    @Override
    public void setDevice_Id(String device_id) {
        // Same pattern as setIp. getDeviceId relies on this setter to persist the first non-empty
        // id it finds in its fallback chain.
        if(device_id == this.device_id) {
            return;
        }

        if(device_id == null) {
            device_id = "";
        }
        this.device_id = device_id;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "device_id", this.device_id);
    }

    @Override
    public String getOaid() {
        return this.oaid;
    }

    @Override
    public void setOaid(String oaid) {
        if(oaid == this.oaid) {
            return;
        }

        if(oaid == null) {
            oaid = "";
        }
        this.oaid = oaid;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "oaid", this.oaid);
    }

    @Override
    public String getChannel_Id() {
        return this.channel_id;
    }

    @Override
    public void setChannel_Id(String channel_id) {
        if(channel_id == this.channel_id) {
            return;
        }

        if(channel_id == null) {
            channel_id = "";
        }
        this.channel_id = channel_id;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "channel_id", this.channel_id);
    }

    @Override
    public String getDpChan() {
        return this.dpChan;
    }

    @Override
    public void setDpChan(String dpChan) {
        if(dpChan == this.dpChan) {
            return;
        }

        if(dpChan == null) {
            dpChan = "";
        }
        this.dpChan = dpChan;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "dpChan", this.dpChan);
    }

    @Override
    public String getInsId() {
        return this.insId;
    }

    @Override
    public void setInsId(String insId) {
        if(insId == this.insId) {
            return;
        }

        if(insId == null) {
            insId = "";
        }
        this.insId = insId;
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "insId", this.insId);
    }

    @Override
    public void saveByObj(com.zenvorio.data.conf.AppInfoConf instance) {
        // instance must not be null. Fields are copied in this order, each through its own setter,
        // so up to twelve onSave calls run. A String that is the same reference as the current one
        // is skipped, and null Strings are stored as "".
        this.setFirstStart(instance.getIsFirstStart());
        this.setDpChan(instance.getDpChan());
        this.setInsId(instance.getInsId());
        this.setSrcChannelId(instance.getSrcChannelId());
        this.setDevice_Id(instance.getDevice_Id());
        this.setIp(instance.getIp());
        this.setActiveTags(instance.getActiveTags());
        this.setUdid(instance.getUdid());
        this.setAndroid_Id(instance.getAndroid_Id());
        this.setUuid(instance.getUuid());
        this.setChannel_Id(instance.getChannel_Id());
        this.setOaid(instance.getOaid());
    }

    @Override
    public void saveMulti() {
        // Writes all twelve fields whether or not they changed, using the same keys as the setters
        // and as the @Get/@Set names in AppInfoConf.
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "isFirstStart", this.isFirstStart);
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "dpChan", this.dpChan);
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "insId", this.insId);
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "srcChannelId", this.srcChannelId);
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "device_id", this.device_id);
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "ip", this.ip);
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "activeTags", this.activeTags);
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "udid", this.udid);
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "android_id", this.android_id);
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "uuid", this.uuid);
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "channel_id", this.channel_id);
        MultiDataManager.MANAGER.getInnerDataListener().onSave(tableName(), "oaid", this.oaid);
    }

    @Override
    public void loadMulti(boolean force) {
        // Each field's current value is passed as its fallback to onLoad; the boolean isFirstStart
        // is passed as is.
        this.isFirstStart = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "isFirstStart", this.isFirstStart);
        // A null field is swapped for "" before being passed as the fallback, so every String
        // fallback handed to onLoad is non-null.
        this.dpChan = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "dpChan", this.dpChan==null?"":this.dpChan);
        this.insId = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "insId", this.insId==null?"":this.insId);
        this.srcChannelId = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "srcChannelId", this.srcChannelId==null?"":this.srcChannelId);
        this.device_id = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "device_id", this.device_id==null?"":this.device_id);
        this.ip = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "ip", this.ip==null?"":this.ip);
        this.activeTags = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "activeTags", this.activeTags==null?"":this.activeTags);
        this.udid = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "udid", this.udid==null?"":this.udid);
        this.android_id = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "android_id", this.android_id==null?"":this.android_id);
        this.uuid = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "uuid", this.uuid==null?"":this.uuid);
        this.channel_id = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "channel_id", this.channel_id==null?"":this.channel_id);
        this.oaid = MultiDataManager.MANAGER.getInnerDataListener().onLoad(tableName(), "oaid", this.oaid==null?"":this.oaid);
    }

    @Override
    public String toString() {
        // Gson serializes the inherited public fields, so the JSON keys are the @SerializedName
        // names, e.g. {"oaid":"",…}.
        return MultiDataUtil.GSON.toJson(this);
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public String tableName() {
        // The same name as the @Table annotation on AppInfoConf, and the table every onSave and
        // onLoad call in this class targets.
        return "app_info_conf";
    }
}
