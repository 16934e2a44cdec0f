/*
 * Supplies the SDK's custom controller settings, which deny phone state, installed package reads
 * and OAID use. IMEI, the package list and the MAC address come back empty or null, while getOaid
 * still returns the OAID stored in AppInfoConf.
 */
package com.zenvorio.ad.ks;

import com.kwad.sdk.api.KsCustomController;
import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.AppInfoConf;

import java.util.ArrayList;
import java.util.List;

public class CustomController extends KsCustomController {

    @Override
    public boolean canUsePhoneState() {
        return false;
    }

    @Override
    public boolean canReadInstalledPackages() {
        return false;
    }

    @Override
    public String getImei() {
        return "";
    }

    @Override
    public List<String> getInstalledPackages() {
        return new ArrayList<>();
    }

    @Override
    public boolean canUseOaid() {
        return false;
    }

    @Override
    public String getMacAddress() {
        return null;
    }

    @Override
    public String getOaid() {
        return MultiData.DATA.get(AppInfoConf.class).getOaid();
    }
}
