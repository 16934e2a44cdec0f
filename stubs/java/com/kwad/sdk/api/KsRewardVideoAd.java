// Stand-in for the Kuaishou ad SDK: no network, no real ads.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * Placeholder reward video. Showing it covers the activity with a plain view, then (each step posted
 * on the main thread) reports play start, play end, reward and page dismissed. Usable for 30
 * minutes after loading and until shown.
 */
public class KsRewardVideoAd {
    private static final long VALID_MS = 30 * 60 * 1000L;
    private final long loadTime = SystemClock.uptimeMillis();
    private RewardAdInteractionListener listener;
    private boolean shown = false;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown && SystemClock.uptimeMillis() - loadTime < VALID_MS;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View view = KsAdSDK.placeholder(activity);
        if (content != null) {
            content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        KsAdSDK.post(() -> {
            if (listener != null) listener.onVideoPlayStart();
        });
        // The play end and the reward are reported one main-thread turn after play start, with
        // nothing watched. The real SDK reports them only after the video has played.
        KsAdSDK.post(() -> {
            if (listener == null) return;
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
        });
        KsAdSDK.post(() -> {
            if (content != null) content.removeView(view);
            if (listener != null) listener.onPageDismiss();
        });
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
