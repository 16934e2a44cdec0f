/*
 * Loads one reward video ad for the placement in AdContent and reports the outcome through the
 * emitter as a ResponseEv wrapping a ByteRewardResponse. A load error emits ERROR with a response
 * holding a null ad. A loaded ad emits SUCCESS at once, and both caching callbacks are empty, so
 * success is signalled before the video has been cached.
 */
package com.zenvorio.ad.byta.call;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lrz.coroutine.LLog;
import com.lrz.multi.MultiData;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.byta.resp.ByteRewardResponse;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.common.Util;
import com.zenvorio.data.conf.UserInfoBean;

public class ByteRewardCall extends IAdCall<IResponse<TTRewardVideoAd>> {

    @Override
    public void onRequest(AdContent cont, ResponseEmitter emiter) {
        LLog.d("adLoad_request","激励视频请求 开始  cp == "+cont.getCp() + "    placeId == " +cont.getPlaceId());
        // The slot asks for a single ad with deep links enabled and fixed 690 by 338 accepted
        // sizes. The user id is read from UserInfoBean in MultiData, and the media extra is left
        // empty.
        AdSlot.Builder slot = new AdSlot.Builder()
                .setCodeId(cont.getPlaceId()) //广告位id
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(690, 338)
                .setImageAcceptedSize(690, 338)
                .setUserID(MultiData.DATA.get(UserInfoBean.class).getUserId())              //用户id,必传参数
                .setMediaExtra("")   //附加参数，可选
                .setOrientation(1);
        TTAdSdk.getAdManager().createAdNative(Util.getApp()).loadRewardVideoAd(slot.build(), new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                // The SDK code and message are not passed on; the caller sees only AdSDKCode.ERROR
                // together with the placement's AdContent.
                emiter.next(new ResponseEv(new ByteRewardResponse(null, cont), AdSDKCode.ERROR));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ByteRewardResponse response = new ByteRewardResponse(ad, cont);
                emiter.next(new ResponseEv(response, AdSDKCode.SUCCESS));
            }

            @Override
            public void onRewardVideoCached() {
            }

            // Neither cached callback emits, so the caller gets no event when the video file is
            // ready.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {//资源视频加载完成
            }
        });
    }
}
