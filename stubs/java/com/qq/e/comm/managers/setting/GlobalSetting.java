// Stand-in for the Tencent GDT (YLH) ad SDK: no network, no real ads.
package com.qq.e.comm.managers.setting;

import java.util.Map;

/**
 * Privacy switches. The stand-in reads no device data, so they have no effect.
 */
public class GlobalSetting {

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }
}
