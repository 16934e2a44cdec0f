// Stand-in for the ByteDance (CSJ) ad SDK: no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Placeholder splash. showSplashView puts a plain view into the container, then (posted on the
 * main thread, so a listener set right after showing still hears it) reports shown and closed.
 */
public class CSJSplashAd implements TTClientBidding {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private SplashAdListener listener;

    CSJSplashAd() {
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        final View view = TTAdSdk.placeholder(container.getContext());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TTAdSdk.post(() -> {
            if (listener != null) listener.onSplashAdShow(this);
        });
        // Closes right after showing, with no countdown, unlike the CSJ splash, which waits for
        // its timer.
        TTAdSdk.post(() -> {
            container.removeView(view);
            // 1: closed by the countdown
            if (listener != null) listener.onSplashAdClose(this, 1);
        });
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        // A fixed price, unlike the CSJ SDK, which reports the ad's bid price.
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
