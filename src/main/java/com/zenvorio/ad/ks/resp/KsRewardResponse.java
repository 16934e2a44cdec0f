/*
 * Wraps a loaded rewarded video ad and maps its lifecycle onto the shared ResponseEv flow.
 * onRender registers an interaction listener that forwards click, close, play error, play start
 * and reward verification to responseEmitter, then shows the video full screen in the hosting
 * Activity. The bidding methods report a win or a loss back to the SDK, and getPrice chooses
 * between the configured ECPM level and the SDK's bid price. Every method tolerates null data,
 * which is how failed requests are represented.
 */
package com.zenvorio.ad.ks.resp;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.ReleaseCode;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.ad.ks.KSUtils;
import com.zenvorio.common.Util;

public class KsRewardResponse extends IResponse<KsRewardVideoAd> {

    public KsRewardResponse(KsRewardVideoAd data, AdContent content) {
        super(data, content);
    }

    @Override
    public void onRender(FrameLayout parent) {

        // 广告交互监听
        if (getData() != null) {
            // The listener is attached before showRewardVideoAd, so callbacks from playback have
            // somewhere to go. Each callback drops its event when no emitter is attached.
            getData().setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (responseEmitter == null) {
                        return;
                    }
                    responseEmitter.next(new ResponseEv(KsRewardResponse.this, AdSDKCode.CLICK));
                }

                @Override
                public void onPageDismiss() {
                    if (responseEmitter == null) {
                        return;
                    }
                    responseEmitter.next(new ResponseEv(KsRewardResponse.this, AdSDKCode.CLOSE));
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    if (responseEmitter == null) {
                        return;
                    }
                    responseEmitter.next(new ResponseEv(KsRewardResponse.this, AdSDKCode.RENDER_ERROR));
                }

                @Override
                public void onVideoPlayStart() {
                    if (responseEmitter == null) {
                        return;
                    }
                    responseEmitter.next(new ResponseEv(KsRewardResponse.this, AdSDKCode.SHOW));
                }

                @Override
                public void onVideoPlayEnd() {

                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {

                }

                // Reward verification is reported as COMPLETE; end of play and skip-to-end emit
                // nothing.
                @Override
                public void onRewardVerify() {
                    if (responseEmitter == null) {
                        return;
                    }
                    responseEmitter.next(new ResponseEv(KsRewardResponse.this, AdSDKCode.COMPLETE));
                }

                @Override
                public void onExtraRewardVerify(int extraRewardType) {

                }

                @Override
                public void onRewardStepVerify(int taskType, int currentTaskStatus) {

                }
            });

            // 获取所在的Activity
            Activity activity = Util.UI.getActivityByContext(parent.getContext());

            // 可直接展示
            if (activity != null) {
                // Showing needs an Activity; if the parent's context does not resolve to one, the
                // ad is not shown and no event is emitted. Playback starts muted.
                getData().showRewardVideoAd(activity,  new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .build());
            }
        }
    }

    /**
     * Reports the ad's own ECPM as the winning bid price.
     */
    @Override
    public void biddingSuccess() {
        if (getData() != null) {
            getData().setBidEcpm(getData().getECPM());
        }
    }

    /**
     * contentSuccess must be non-null, since its cp is read unconditionally. The price is
     * truncated, so 12.9 becomes a winEcpm of 12. FAIL selects adnType 1 and report code 2,
     * EXPIRED selects adnType 2 and code 3, and any other reason uses adnType 2 with code 2.
     */
    @Override
    public void biddingFailed(int reason, float price, AdContent contentSuccess) {
        if (getData() != null) {
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            int lowPrice = (int) (price);
            adExposureFailedReason.winEcpm = lowPrice;

            if (reason == ReleaseCode.FAIL) {
                adExposureFailedReason.adnType = 1;
            } else {
                adExposureFailedReason.adnType = 2;
            }

            // The winner's name is set only when its cp is non-empty, mapped through
            // KSUtils.getBiddingAdName.
            if (!TextUtils.isEmpty(contentSuccess.getCp())) {
                adExposureFailedReason.adnName = KSUtils.getBiddingAdName(contentSuccess.getCp());
            }

            if (reason == ReleaseCode.FAIL) {
                getData().reportAdExposureFailed(2, adExposureFailedReason);
            } else if (reason == ReleaseCode.EXPIRED) {
                getData().reportAdExposureFailed(3, adExposureFailedReason);
            } else {
                adExposureFailedReason.winEcpm = lowPrice;
                getData().reportAdExposureFailed(2, adExposureFailedReason);
            }
        }
    }

    /**
     * Non-bidding placements are priced at the configured ECPM level; bidding ones use the SDK's
     * ECPM, or 0 when there is no ad.
     */
    @Override
    public float getPrice() {
        if (!isBidding()) {
            return getContent().getEcpmLevel();
        } else {
            if (getData() == null) {
                return 0;
            } else {
                return getData().getECPM();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Always reports the response as cacheable.
     */
    @Override
    public boolean canCache() {
        return true;
    }

    @Override
    public String getCp() {
        return "kuaishou";
    }
}
