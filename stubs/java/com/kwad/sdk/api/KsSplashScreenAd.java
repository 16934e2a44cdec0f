// Stand-in for the Kuaishou ad SDK: no network, no real ads.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * Placeholder splash. getView hands back a plain view and then (posted on the main thread, after
 * the caller has put the view up) reports show start and show end.
 */
public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdShowError(int code, String msg);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onAdShowStart();

        void onSkippedAd();

        void onAdShowEnd();

        void onAdClicked();
    }

    KsSplashScreenAd() {
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        final View view = KsAdSDK.placeholder(context);
        KsAdSDK.post(listener::onAdShowStart);
        // The show end is posted right behind the show start. A real splash ends only after it has
        // been displayed or skipped.
        KsAdSDK.post(listener::onAdShowEnd);
        return view;
    }

    public int getECPM() {
        return KsAdSDK.PLACEHOLDER_ECPM;
    }

    /** Nothing to send without a network. */
    public void setBidEcpm(int ecpm) {
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
    }
}
