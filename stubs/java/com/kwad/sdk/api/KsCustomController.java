// Stand-in for the Kuaishou ad SDK: no network, no real ads.
package com.kwad.sdk.api;

import java.util.List;

/**
 * Privacy switches the app hands to the SDK. The stand-in reads no device data, so it never asks.
 */
public abstract class KsCustomController {

    public boolean canUsePhoneState() {
        return true;
    }

    public boolean canReadInstalledPackages() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public List<String> getInstalledPackages() {
        return null;
    }

    public boolean canUseOaid() {
        return true;
    }

    public String getMacAddress() {
        return null;
    }

    public String getOaid() {
        return null;
    }
}
