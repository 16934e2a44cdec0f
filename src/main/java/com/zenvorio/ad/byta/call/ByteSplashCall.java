/*
 * Loads a full-screen splash ad for the placement in AdContent and reports the result through the
 * emitter. SUCCESS is emitted only once the ad has rendered, not when it has loaded. A render
 * failure emits ERROR with the failed ad, and a load failure emits ERROR with a null ad. The load
 * timeout comes from AdContent but is raised to at least 3000 ms.
 */
package com.zenvorio.ad.byta.call;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lrz.coroutine.LLog;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.byta.resp.ByteSplashResponse;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.common.Util;

public class ByteSplashCall extends IAdCall<IResponse<CSJSplashAd>> {
    @Override
    public void onRequest(AdContent cont, ResponseEmitter emiter) {
        LLog.d("adLoad_request", "开屏请求 开始  cp == " + cont.getCp() + "    placeId == " + cont.getPlaceId());

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(Util.getApp());
        // The image size uses raw screen pixels, while the express view size gets the same screen
        // dimensions converted from px to dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(cont.getPlaceId()) // 广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Util.Size.getScreenWidth(), Util.Size.getScreenHeight())
                .setExpressViewAcceptedSize(Util.Size.px2dp(Util.Size.getScreenWidth()), Util.Size.px2dp(Util.Size.getScreenHeight()))
                .build();

        //请求广告，调用开屏广告异步请求接口，超时时间至少3000ms
        int mTimeoutMs = cont.getLoadTimeout();
        // For example, a configured timeout of 1500 becomes 3000, while 5000 is kept as it is;
        // zero or a negative value also becomes 3000.
        if (mTimeoutMs < 3000) {
            mTimeoutMs = 3000;
        }
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                ByteSplashResponse response = new ByteSplashResponse(ad, cont);
                emiter.next(new ResponseEv(response, AdSDKCode.SUCCESS));
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                ByteSplashResponse response = new ByteSplashResponse(ad, cont);
                emiter.next(new ResponseEv(response, AdSDKCode.ERROR));
            }


            // Load success emits nothing; the result is sent from onSplashRenderSuccess once
            // rendering finishes.
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // The CSJAdError details are dropped, so only AdSDKCode.ERROR reaches the caller.
                emiter.next(new ResponseEv(new ByteSplashResponse(null, cont), AdSDKCode.ERROR));
            }
        }, mTimeoutMs);
    }
}
