/*
 * Shows a reward video ad and turns its SDK callbacks into ResponseEv events on the shared
 * responseEmitter. onRender registers the interaction listener first and then shows the ad on the
 * Activity resolved from the container's context. Show, bar click, close, reward arrival and skip
 * become SHOW, CLICK, CLOSE, COMPLETE and SKIP. Video complete, video error and reward verify
 * produce no event.
 */
package com.zenvorio.ad.byta.resp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lrz.coroutine.LLog;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.common.Util;

public class ByteRewardResponse extends BaseByteResponse<TTRewardVideoAd> {

    public ByteRewardResponse(TTRewardVideoAd data, AdContent content) {
        super(data, content);
    }


    @Override
    public void onRender(FrameLayout container) {
        if (getData() != null) {
            // Each callback returns silently when responseEmitter is null, so events raised with
            // no emitter attached are dropped.
            getData().setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (responseEmitter == null) {
                        return;
                    }
                    responseEmitter.next(new ResponseEv(ByteRewardResponse.this, AdSDKCode.SHOW));
                }

                @Override
                public void onAdVideoBarClick() {
                    if (responseEmitter == null) {
                        return;
                    }
                    responseEmitter.next(new ResponseEv(ByteRewardResponse.this, AdSDKCode.CLICK));
                }

                @Override
                public void onAdClose() {
                    if (responseEmitter == null) {
                        return;
                    }
                    responseEmitter.next(new ResponseEv(ByteRewardResponse.this, AdSDKCode.CLOSE));
                }

                // Playback finishing is not reported; completion is signalled through
                // onRewardArrived instead.
                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError() {
                }

                // Ignored; reward delivery is reported through onRewardArrived.
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                }

                @Override
                public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardBundle) {
                    if (responseEmitter == null) {
                        return;
                    }
                    // COMPLETE is emitted on every reward arrival, whatever the rewardVerify flag
                    // says.
                    responseEmitter.next(new ResponseEv(ByteRewardResponse.this, AdSDKCode.COMPLETE));
                }

                @Override
                public void onSkippedVideo() {
                    if (responseEmitter == null) {
                        return;
                    }
                    responseEmitter.next(new ResponseEv(ByteRewardResponse.this, AdSDKCode.SKIP));
                }
            });
            // Showing needs an Activity. If the container's context does not resolve to one,
            // nothing is shown, yet IResponse.render still emits event 2.
            Activity activity = Util.UI.getActivityByContext(container.getContext());
            // The container is used only to reach an Activity; the reward video is not added to
            // it.
            if (activity != null) {
                getData().showRewardVideoAd(activity);
            }
        }
    }


    /**
     * Base cleanup runs first, then the log line.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LLog.e("AD_MANAGER", "广告destory");
    }

    /**
     * Reports this response as cacheable, unlike the splash response.
     */
    @Override
    public boolean canCache() {
        return true;
    }
}
