// Stand-in for the Baidu Mobads SDK: no network, no real ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Placeholder splash. load answers loaded (or failed before the SDK is started); show puts a plain
 * view into the container and then reports present and dismissed, each posted on the main thread.
 */
public class SplashAd {
    private final String placeId;
    private final SplashInteractionListener listener;
    private View view;

    public SplashAd(Context context, String placeId, RequestParameters parameters, SplashInteractionListener listener) {
        this.placeId = placeId;
        this.listener = listener;
    }

    public void load() {
        if (!BDAdConfig.isInitDone() || TextUtils.isEmpty(placeId)) {
            BDAdConfig.post(() -> listener.onAdFailed("no ad: sdk not started or empty place id"));
            return;
        }
        BDAdConfig.post(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        view = BDAdConfig.placeholder(container.getContext());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        BDAdConfig.post(listener::onAdPresent);
        // Dismissed on the next main-loop turn with no countdown, unlike the Baidu Mobads splash,
        // which stays up until its timer ends or the user skips.
        BDAdConfig.post(() -> {
            destroy();
            listener.onAdDismissed();
        });
    }

    /** Takes the placeholder view off the screen. */
    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    /**
     * A fixed level, unlike the Baidu Mobads SDK, where it comes from the ad's bid.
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
