/*
 * Requests a splash-screen ad for the placement in an AdContent and reports the result as a
 * ResponseEv. It emits ERROR with null data when the load manager is missing or the SDK reports an
 * error, and SUCCESS with the loaded ad wrapped in a KsSplashResponse otherwise.
 */
package com.zenvorio.ad.ks.call;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.ad.ks.resp.KsSplashResponse;

public class KsSplashCall extends IAdCall<IResponse<KsSplashScreenAd>> {

    @Override
    public void onRequest(final AdContent content, final ResponseEmitter emitter) {

        // 位置id
        KsScene scene = new KsScene.Builder(Long.parseLong(content.getPlaceId())).build();

        // 广告请求
        if (KsAdSDK.getLoadManager() == null) {
            emitter.next(new ResponseEv(new KsSplashResponse(null, content), AdSDKCode.ERROR));
            return;
        }

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            // Ignored; the outcome comes from onError or onSplashScreenAdLoad.
            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onError(int code, String msg) {
                emitter.next(new ResponseEv(new KsSplashResponse(null, content), AdSDKCode.ERROR));
            }

            // Unlike the rewarded call, the ad is wrapped without a null or validity check, so
            // SUCCESS carries whatever the SDK passes in.
            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksAd) {
                KsSplashResponse response = new KsSplashResponse(ksAd, content);
                emitter.next(new ResponseEv(response, AdSDKCode.SUCCESS));
            }
        });


    }
}
