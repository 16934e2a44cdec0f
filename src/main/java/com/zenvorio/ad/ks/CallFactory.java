/*
 * Maps a site id to a new call object for splash or rewarded play; any other site gives null,
 * which KsClient reports as a config error.
 */
package com.zenvorio.ad.ks;

import com.zenvorio.ad.base.AdSite;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.ks.call.KsRewardCall;
import com.zenvorio.ad.ks.call.KsSplashCall;

public class CallFactory {

    public static IAdCall<?> getCall(int site) {
        switch (site) {
            case AdSite.SPLASH:
                return new KsSplashCall();
            case AdSite.PLAY_REWARD:
                return new KsRewardCall();
            default:
                return null;
        }
    }
}
