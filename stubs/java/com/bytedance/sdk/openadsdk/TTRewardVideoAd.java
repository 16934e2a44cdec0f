// Stand-in for the ByteDance (CSJ) ad SDK: no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Placeholder reward video. Showing it covers the activity with a plain view, then (each step posted
 * on the main thread) reports shown, video complete and reward, and closes.
 */
public class TTRewardVideoAd implements TTClientBidding {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View view = TTAdSdk.placeholder(activity);
        if (content != null) {
            content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        TTAdSdk.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        // The reward is reported one main-thread turn after the ad is shown, with nothing watched.
        // In this stub that can be almost at once, unlike the real SDK, which reports completion
        // and reward only after the video has played.
        TTAdSdk.post(() -> {
            if (listener == null) return;
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
        });
        TTAdSdk.post(() -> {
            if (content != null) content.removeView(view);
            if (listener != null) listener.onAdClose();
        });
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("price", TTAdSdk.PLACEHOLDER_ECPM);
        return map;
    }

    /** Nothing to send without a network. */
    @Override
    public void win(double price) {
    }

    @Override
    public void loss(double price, String reason, String winBidder) {
    }
}
