/*
 * Maps a site id to a fresh GDT call object, splash or reward. Any other id returns null, which
 * GDTClient reports as a configuration error.
 */
package com.zenvorio.ad.gdt;

import com.zenvorio.ad.base.AdSite;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.gdt.call.GDTRewardCall;
import com.zenvorio.ad.gdt.call.GDTSplashCall;

public class GDTCallFactory {

    public static IAdCall<?> getCall(int siteId) {
        switch (siteId) {
            case AdSite.SPLASH:
                return new GDTSplashCall();
            case AdSite.PLAY_REWARD:
                return new GDTRewardCall();
        }
        return null;
    }
}
