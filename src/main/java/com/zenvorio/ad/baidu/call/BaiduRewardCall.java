/*
 * Loads one Baidu rewarded video and reports the outcome to the emitter. An anonymous
 * BaiduRewardResponse holds the loaded ad and is also its SDK listener. A successful video
 * download emits SUCCESS, and a failed download or a failed load emits ERROR.
 */
package com.zenvorio.ad.baidu.call;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zenvorio.ad.baidu.BDUtils;
import com.zenvorio.ad.baidu.resp.BaiduRewardResponse;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.common.Util;

public class BaiduRewardCall extends IAdCall<IResponse<RewardVideoAd>> {

    @Override
    public void onRequest(AdContent content, ResponseEmitter emitter) {
        final BaiduRewardResponse response = new BaiduRewardResponse(null, content) {

            @Override
            public void onVideoDownloadSuccess() {
                emitter.next(new ResponseEv(this, AdSDKCode.SUCCESS));
            }

            @Override
            public void onVideoDownloadFailed() {
                emitter.next(new ResponseEv(this, AdSDKCode.ERROR));
            }

            @Override
            public void onAdFailed(String message) {
                emitter.next(new ResponseEv(this, AdSDKCode.ERROR));
            }
        };

        // The listener must exist before the ad, because the ad is built with it; setData then
        // links the ad back to the response so pricing and rendering can reach it.
        RewardVideoAd rewardVideoAd = new RewardVideoAd(Util.getApp(), content.getPlaceId(), response, false);
        response.setData(rewardVideoAd);
        // Bidding parameters are attached before load so that the request carries them; whether to
        // add them depends on the response's isBidding.
        rewardVideoAd.setRequestParameters(BDUtils.getRequestParameters(new RequestParameters.Builder(), content.getSiteId(), response.isBidding()));
        rewardVideoAd.load();


    }
}
