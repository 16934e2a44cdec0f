/*
 * Wraps a loaded splash-screen ad. onRender asks the SDK for the ad's view, attaches it to the
 * given parent, and forwards show, show error, click, skip and end callbacks to responseEmitter as
 * ResponseEv codes. Bidding results and pricing follow the same rules as the rewarded response.
 * Null data, used for failed requests, makes rendering and bidding do nothing.
 */
package com.zenvorio.ad.ks.resp;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.ReleaseCode;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.ad.ks.KSUtils;

public class KsSplashResponse extends IResponse<KsSplashScreenAd> {

    public KsSplashResponse(KsSplashScreenAd data, AdContent content) {
        super(data, content);
    }

    @Override
    public void onRender(FrameLayout parent) {
        if (getData() != null) {

            // The splash is embedded as a view in parent rather than shown in an Activity, so it
            // uses the parent's context and needs no Activity lookup.
            View splashView = getData().getView(parent.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {

                // A show error becomes RENDER_ERROR; like every forwarding callback here, it is
                // dropped when no emitter is attached.
                @Override
                public void onAdShowError(int code, String message) {
                    if (responseEmitter == null) {
                        return;
                    }
                    responseEmitter.next(new ResponseEv(KsSplashResponse.this, AdSDKCode.RENDER_ERROR));
                }

                // Download tips dialog events are not forwarded.
                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {

                }

                @Override
                public void onAdShowStart() {

                    if (responseEmitter == null) {
                        return;
                    }

                    responseEmitter.next(new ResponseEv(KsSplashResponse.this, AdSDKCode.SHOW));
                }

                @Override
                public void onSkippedAd() {

                    if (responseEmitter == null) {
                        return;
                    }

                    // A skip emits SKIP and then CLOSE, so handlers that only watch CLOSE also see
                    // a skipped splash end; a natural end below emits CLOSE alone.
                    responseEmitter.next(new ResponseEv(KsSplashResponse.this, AdSDKCode.SKIP));
                    responseEmitter.next(new ResponseEv(KsSplashResponse.this, AdSDKCode.CLOSE));
                }

                @Override
                public void onAdShowEnd() {

                    if (responseEmitter == null) {
                        return;
                    }

                    responseEmitter.next(new ResponseEv(KsSplashResponse.this, AdSDKCode.CLOSE));
                }

                @Override
                public void onAdClicked() {
                    if (responseEmitter == null) {
                        return;
                    }

                    responseEmitter.next(new ResponseEv(KsSplashResponse.this, AdSDKCode.CLICK));
                }
            });

            parent.addView(splashView);
        }
    }

    @Override
    public void biddingSuccess() {
        if (getData() != null) {
            getData().setBidEcpm(getData().getECPM());
        }
    }

    /**
     * contentSuccess must be non-null. The float price is cut to an int, so 7.6 gives a winEcpm of
     * 7. FAIL reports code 2 with adnType 1, EXPIRED code 3 with adnType 2, and other reasons code
     * 2 with adnType 2.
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
     * Uses the configured ECPM level unless bidding; when bidding, uses the SDK's ECPM, or 0 if no
     * ad was loaded.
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

    /**
     * Same fixed platform tag as the rewarded response.
     */
    @Override
    public String getCp() {
        return "kuaishou";
    }
}
