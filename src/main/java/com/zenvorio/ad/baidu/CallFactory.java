/*
 * Chooses the Baidu call for a site id: splash and reward sites each get a new instance, and every
 * other site gets null.
 */
package com.zenvorio.ad.baidu;

import com.zenvorio.ad.baidu.call.BaiduRewardCall;
import com.zenvorio.ad.baidu.call.BaiduSplashCall;
import com.zenvorio.ad.base.AdSite;
import com.zenvorio.ad.base.IAdCall;

public class CallFactory {
    public static IAdCall<?> getCall(int siteId) {
        switch (siteId) {
            case AdSite.SPLASH:
                return new BaiduSplashCall();
            case AdSite.PLAY_REWARD:
                return new BaiduRewardCall();
        }
        return null;
    }
}
