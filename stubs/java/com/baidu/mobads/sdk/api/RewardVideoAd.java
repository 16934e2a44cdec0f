// Stand-in for the Baidu Mobads SDK: no network, no real ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Placeholder reward video. load answers loaded and downloaded (or failed before the SDK is
 * started); show reports shown, played to the end, reward verified and closed, each posted on the
 * main thread. It is given no container, so it puts no view on screen.
 */
public class RewardVideoAd {
    private final String placeId;
    private final RewardVideoAdListener listener;

    public interface RewardVideoAdListener {
        void playCompletion();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdLoaded();

        void onRewardVerify(boolean rewardVerify);
    }

    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.placeId = placeId;
        this.listener = listener;
    }

    /**
     * The parameters are dropped here; the Baidu Mobads SDK sends them with the request.
     */
    public void setRequestParameters(RequestParameters parameters) {
    }

    public void load() {
        if (!BDAdConfig.isInitDone() || TextUtils.isEmpty(placeId)) {
            BDAdConfig.post(() -> listener.onAdFailed("no ad: sdk not started or empty place id"));
            return;
        }
        BDAdConfig.post(() -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        BDAdConfig.post(listener::onAdShow);
        BDAdConfig.post(() -> {
            listener.playCompletion();
            listener.onRewardVerify(true);
        });
        BDAdConfig.post(() -> listener.onAdClose(1f));
    }

    /**
     * A fixed level, unlike the Baidu Mobads SDK, where it comes from the loaded ad's bid.
     */
    public String getECPMLevel() {
        return BDAdConfig.PLACEHOLDER_ECPM;
    }

    /** Nothing to send without a network. */
    public void biddingSuccess(String ecpm) {
    }

    public void biddingFail(String reason, HashMap<String, Object> info) {
    }
}
