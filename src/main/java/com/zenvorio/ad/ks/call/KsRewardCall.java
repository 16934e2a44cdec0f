/*
 * Requests one rewarded video for the placement in an AdContent and reports the outcome through
 * the ResponseEmitter as a ResponseEv. A missing load manager, an SDK error, an empty result or an
 * ad outside its valid time each emit ERROR with a KsRewardResponse that holds null data but keeps
 * the content. A usable first ad is wrapped and emitted as SUCCESS.
 */
package com.zenvorio.ad.ks.call;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.ad.ks.resp.KsRewardResponse;

import java.util.List;

// 激励视频广告
public class KsRewardCall extends IAdCall<IResponse<KsRewardVideoAd>> {
    /**
     * The place id must parse as a long; a non-numeric id throws NumberFormatException here,
     * before anything is emitted.
     */
    @Override
    public void onRequest(final AdContent content, final ResponseEmitter emitter) {

        // 位置id
        KsScene scene = new KsScene.Builder(Long.parseLong(content.getPlaceId())).adNum(1).build();

        // 广告请求
        if (KsAdSDK.getLoadManager() == null) {
            emitter.next(new ResponseEv(new KsRewardResponse(null, content), AdSDKCode.ERROR));
            return;
        }

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                emitter.next(new ResponseEv(new KsRewardResponse(null, content), AdSDKCode.ERROR));
            }

            // Left empty; the ad list is handled in onRewardVideoAdLoad.
            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Only the first ad is taken, matching the adNum(1) request; a null or empty list
                // falls through to the ERROR below.
                if (list != null && list.size() > 0) {
                    KsRewardVideoAd ksRewardVideoAd = list.get(0);
                    //广告是否在有效时间内
                    if (!ksRewardVideoAd.isAdEnable()) {
                        emitter.next(new ResponseEv(new KsRewardResponse(null, content), AdSDKCode.ERROR));
                        return;
                    }
                    KsRewardResponse response = new KsRewardResponse(ksRewardVideoAd, content);
                    emitter.next(new ResponseEv(response, AdSDKCode.SUCCESS));
                    return;
                }

                emitter.next(new ResponseEv(new KsRewardResponse(null, content), AdSDKCode.ERROR));
            }
        });
    }
}
