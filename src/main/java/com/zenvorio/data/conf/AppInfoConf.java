/*
 * Holds the app's identity and channel values for the app_info_conf table. Its static helpers read
 * a value from the object MultiData.DATA returns for AppInfoConf; when that value is empty, they
 * derive one and write it back, so it is reused on later calls. Values come from random
 * generation, the device's Android id, the stored oaid, or manifest meta-data. The fields and
 * @Get/@Set accessors here only assign and return. AppInfoConfImp overrides the setters to also
 * write each change through the inner data listener, under the same names the annotations use.
 */
package com.zenvorio.data.conf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lrz.multi.MultiData;
import com.lrz.multi.annotation.Get;
import com.lrz.multi.annotation.Set;
import com.lrz.multi.annotation.Table;
import com.zenvorio.common.Util;
import com.zenvorio.common.utils.MD5;

import java.util.UUID;

@Table(name = "app_info_conf")
public class AppInfoConf {
    /**
     * Returns the stored install id, or builds one and stores it. The build takes two random ints
     * requested in 100000000 to 999999999 and puts them around a dash-free lowercase UUID, e.g.
     * 123456789 + "3f2a…" + 987654321 gives "1234567893f2a…987654321". That string is passed to
     * MD5.getMD5, and the result is stored only if non-empty, so an empty result makes the next
     * call try again.
     */
    public static String getAppInsId() {
        MultiData instance = MultiData.DATA;
        String insId = instance.get(AppInfoConf.class).getInsId();
        if(TextUtils.isEmpty(insId)) {
            int rd1 = Util.getRandom(100000000,999999999);
            int rd2 = Util.getRandom(100000000,999999999);
            String uuid = UUID.randomUUID().toString().replace("-","").toLowerCase();
            insId = MD5.getMD5(rd1+uuid+rd2);
            if (!TextUtils.isEmpty(insId)) {
                instance.get(AppInfoConf.class).setInsId(insId);
            }
        }
        return insId;
    }
    /**
     * Returns the stored uuid, or creates one and stores it. A random UUID's 36-character form
     * loses its four dashes, leaving 32 lowercase hex characters. Once stored, this value is also
     * what getDeviceId falls back to last.
     */
    public static String getUUID() {
        MultiData instance = MultiData.DATA;
        String uuid = instance.get(AppInfoConf.class).getUuid();
        if(TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-","").toLowerCase();
            if (!TextUtils.isEmpty(uuid)) {
                instance.get(AppInfoConf.class).setUuid(uuid);
            }
        }
        return uuid;
    }
    /**
     * Stores the first non-empty result of Util.Device.getAndroidID(). A null or empty result is
     * returned as is and not stored, so the next call asks the device again.
     */
    public static String getAndroidId() {
        MultiData instance = MultiData.DATA;
        String androidId = instance.get(AppInfoConf.class).getAndroid_Id();
        if(TextUtils.isEmpty(androidId)) {
            androidId = Util.Device.getAndroidID();
            if (!TextUtils.isEmpty(androidId)) {
                instance.get(AppInfoConf.class).setAndroid_Id(androidId);
            }
        }
        return androidId;
    }
    /**
     * Resolves device_id through a fixed fallback chain: the stored device_id, then oaid, then
     * android_id (fetched if missing), then uuid (generated if missing). The first non-empty value
     * is stored as device_id. Once stored, later calls return it even if an oaid arrives
     * afterwards. For example, with no oaid and android id "abc", device_id becomes "abc" and
     * stays so.
     */
    public static String getDeviceId() {
        MultiData instance = MultiData.DATA;
        String deviceId = instance.get(AppInfoConf.class).getDevice_Id();
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = instance.get(AppInfoConf.class).getOaid();
            if (!TextUtils.isEmpty(deviceId)) {
                instance.get(AppInfoConf.class).setDevice_Id(deviceId);
            }
        }
        if(TextUtils.isEmpty(deviceId)) {
            if(TextUtils.isEmpty(instance.get(AppInfoConf.class).getAndroid_Id())) {
                // Unlike getAndroidId, this stores the device result without an emptiness check
                // and then rereads android_id from the store.
                instance.get(AppInfoConf.class).setAndroid_Id(Util.Device.getAndroidID());
            }
            deviceId = instance.get(AppInfoConf.class).getAndroid_Id();
            if (!TextUtils.isEmpty(deviceId)) {
                instance.get(AppInfoConf.class).setDevice_Id(deviceId);
            }
        }
        if(TextUtils.isEmpty(deviceId)) {
            if(TextUtils.isEmpty(instance.get(AppInfoConf.class).getUuid())) {
                // A uuid is generated here only if none is stored yet, so getUUID and this method
                // share one value.
                instance.get(AppInfoConf.class).setUuid(UUID.randomUUID().toString().replace("-","").toLowerCase());
            }
            deviceId = instance.get(AppInfoConf.class).getUuid();
            if (!TextUtils.isEmpty(deviceId)) {
                instance.get(AppInfoConf.class).setDevice_Id(deviceId);
            }
        }
        return deviceId;
    }

    /**
     * On first use, reads the manifest meta-data entry AppChannelId, falling back to "defchannel"
     * when the entry or the package info is missing. The result is stored, so a later manifest
     * change does not replace a channel that is already stored.
     */
    public static String getChannelId() {
        MultiData instance = MultiData.DATA;
        String id = instance.get(AppInfoConf.class).getChannel_Id();
        if(TextUtils.isEmpty(id)) {
            id = getMetaDataValue(Util.getApp(), "AppChannelId", "defchannel");
            if (!TextUtils.isEmpty(id)) {
                instance.get(AppInfoConf.class).setChannel_Id(id);
            }
        }
        return id;
    }

    /**
     * Maps a null lookup to defaultValue. An empty-string meta-data value is not null, so it is
     * passed through unchanged.
     */
    private static String getMetaDataValue(Context context, String name, String defaultValue) {
        String value = getMetaDataValueEx(context, context.getPackageName(), name);
        return value != null ? value : defaultValue;
    }

    public static String getMetaDataValueEx(Context context, String packageName, String name) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        // Any failure, such as PackageManager.NameNotFoundException for an unknown package, is
        // printed and leaves value null instead of throwing.
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    value = applicationInfo.metaData.get(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Meta-data values can be numbers or booleans, so toString turns, for example, an Integer
        // 100 into "100".
        return (value != null) ? value.toString() : null;
    }

    @SerializedName("oaid")
    public String oaid;
    @SerializedName("channel_id")
    public String channel_id;
    @SerializedName("dpChan")
    public String dpChan;
    @SerializedName("insId")
    public String insId;
    @SerializedName("srcChannelId")
    public String srcChannelId;
    @SerializedName("device_id")
    public String device_id;
    @SerializedName("ip")
    public String ip;
    @SerializedName("activeTags")
    public String activeTags;
    @SerializedName("udid")
    public String udid;
    @SerializedName("android_id")
    public String android_id;
    @SerializedName("uuid")
    public String uuid;
    /**
     * Defaults to false. Its accessors are named getIsFirstStart and setFirstStart, and
     * AppInfoConfImp overrides both.
     */
    @SerializedName("isFirstStart")
    public boolean isFirstStart;

    @Get(name = "isFirstStart")
    public boolean getIsFirstStart() {
        return isFirstStart;
    }

    @Set(name = "isFirstStart")
    public void setFirstStart(boolean value) {
        isFirstStart = value;
    }


    @Get(name = "ip")
    public String getIp() {
        return ip;
    }

    @Set(name = "ip")
    public void setIp(String value) {
        this.ip = value;
    }

    @Get(name = "activeTags")
    public String getActiveTags() {
        return activeTags;
    }

    @Set(name = "activeTags")
    public void setActiveTags(String value) {
        this.activeTags = value;
    }

    @Get(name = "srcChannelId")
    public String getSrcChannelId() {
        return srcChannelId;
    }

    @Set(name = "srcChannelId")
    public void setSrcChannelId(String value) {
        this.srcChannelId = value;
    }

    @Get(name = "udid")
    public String getUdid() {
        return udid;
    }

    @Set(name = "udid")
    public void setUdid(String value) {
        this.udid = value;
    }

    @Get(name = "android_id")
    public String getAndroid_Id() {
        return android_id;
    }

    @Set(name = "android_id")
    public void setAndroid_Id(String value) {
        this.android_id = value;
    }

    @Get(name = "device_id")
    public String getDevice_Id() {
        return device_id;
    }

    @Get(name = "uuid")
    public String getUuid() {
        return uuid;
    }

    @Set(name = "uuid")
    public void setUuid(String value) {
        this.uuid = value;
    }

    @Set(name = "device_id")
    public void setDevice_Id(String value) {
        this.device_id = value;
    }

    @Get(name = "oaid")
    public String getOaid() {
        return oaid;
    }

    @Set(name = "oaid")
    public void setOaid(String value) {
        this.oaid = value;
    }

    @Get(name = "channel_id")
    public String getChannel_Id() {
        return channel_id;
    }

    @Set(name = "channel_id")
    public void setChannel_Id(String value) {
        this.channel_id = value;
    }

    @Get(name = "dpChan")
    public String getDpChan() {
        return dpChan;
    }

    @Set(name = "dpChan")
    public void setDpChan(String value) {
        this.dpChan = value;
    }

    @Get(name = "insId")
    public String getInsId() {
        return insId;
    }

    @Set(name = "insId")
    public void setInsId(String value) {
        this.insId = value;
    }
}
