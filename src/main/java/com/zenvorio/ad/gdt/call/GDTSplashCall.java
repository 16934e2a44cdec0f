/*
 * Fetches one splash ad for a request and reports load success or failure on the emitter. It
 * follows the same listener, then ad, then setData order as the rewarded call. It also applies a
 * load timeout and attaches verification options built from the stored user id. When the last
 * recorded preload is more than twelve hours old, it preloads and stores the new time in AdConf
 * before fetching.
 */
package com.zenvorio.ad.gdt.call;

import com.lrz.multi.MultiData;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.ad.gdt.resp.GDTSplashResponse;
import com.zenvorio.common.Util;
import com.zenvorio.data.conf.AdConf;
import com.zenvorio.data.conf.UserInfoBean;

public class GDTSplashCall extends IAdCall<IResponse<SplashAD>> {

    @Override
    public void onRequest(AdContent content, ResponseEmitter emitter) {
        // A zero or negative timeout from the config falls back to 3000, e.g. getLoadTimeout() of
        // 0 gives 3000.
        int loadTimeout = content.getLoadTimeout();
        if (loadTimeout <= 0) {
            loadTimeout = 3000;
        }

        GDTSplashResponse tmpResponse = new GDTSplashResponse(null, content) {
            @Override
            public void onNoAD(AdError adError) {
                emitter.next(
                        new ResponseEv(this, AdSDKCode.ERROR));
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                emitter.next(
                        new ResponseEv(this, AdSDKCode.SUCCESS));
            }
        };
        SplashAD ad = new SplashAD(Util.getApp(), content.getPlaceId(), tmpResponse, loadTimeout);
        tmpResponse.setData(ad);
        //奖励视频
        ad.setServerSideVerificationOptions(
                new ServerSideVerificationOptions.Builder().setCustomData("{}")
                        .setUserId(MultiData.DATA.get(UserInfoBean.class).getUserId()).build());
        ad.setRewardListener(complete -> {

        });
        if (isNeedPreLoad()) {
            ad.preLoad();
            MultiData.DATA.get(AdConf.class).setGDTPreLoadTime(System.currentTimeMillis());
        }
        // fetchAdOnly loads without showing; display happens later when the response's onRender
        // calls showAd with a container.
        ad.fetchAdOnly();
    }

    /**
     * Compares elapsed milliseconds with 12*60*60*1000 = 43,200,000, e.g. a preload recorded 13
     * hours ago gives 46,800,000, which is larger, so this returns true.
     */
    private boolean isNeedPreLoad() {
        return System.currentTimeMillis() - MultiData.DATA.get(AdConf.class)
                .getGDTPreLoadTime() > 12
                                       /* 12小时*/
                * 60 * 60 * 1000;
    }
}
