/*
 * Maps an AdSite id to a new call object for that ad format: splash and reward video are the only
 * supported sites, and any other id yields null, which callers must check.
 */
package com.zenvorio.ad.byta;

import com.zenvorio.ad.base.AdSite;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.byta.call.ByteRewardCall;
import com.zenvorio.ad.byta.call.ByteSplashCall;

public class CallFactory {
    public static IAdCall<?> getCall(int adSiteId) {
        IAdCall<?> call = null;
        switch (adSiteId) {
            case AdSite.SPLASH: // 开屏
                call = new ByteSplashCall();
                break;
            case AdSite.PLAY_REWARD: // 激励视频
                call = new ByteRewardCall();
                break;
        }
        return call;
    }
}
