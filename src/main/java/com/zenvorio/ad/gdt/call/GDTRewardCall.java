/*
 * Loads one rewarded video for a request and turns the SDK's load callbacks into SUCCESS or ERROR
 * events on the emitter. An anonymous GDTRewardResponse is the listener, and that same object
 * travels inside each event.
 */
package com.zenvorio.ad.gdt.call;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.ad.gdt.resp.GDTRewardResponse;
import com.zenvorio.common.Util;

public class GDTRewardCall extends IAdCall<IResponse<RewardVideoAD>> {

    @Override
    public void onRequest(AdContent content, ResponseEmitter emitter) {
        GDTRewardResponse tmpResponse = new GDTRewardResponse(null, content) {
            @Override
            public void onError(AdError adError) {
                emitter.next(
                        new ResponseEv(this, AdSDKCode.ERROR));
            }

            @Override
            public void onADLoad() {
                emitter.next(
                        new ResponseEv(this, AdSDKCode.SUCCESS));
            }
        };
        RewardVideoAD ad = new RewardVideoAD(Util.getApp(), content.getPlaceId(), tmpResponse);
        // The ad can only be built once its listener exists, so it is attached here, before
        // loadAD, so that load callbacks find getData already set.
        tmpResponse.setData(ad);
        ad.loadAD();
    }
}
