// Stand-in for the Tencent GDT (YLH) ad SDK: no network, no real ads.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Placeholder splash. fetchAdOnly answers loaded (or no ad before the SDK is started); showAd puts
 * a plain view into the container and reports present, exposure, a last tick and dismissed, each
 * posted on the main thread. Valid from load until shown or 30 minutes old.
 */
public class SplashAD {
    private static final long VALID_MS = 30 * 60 * 1000L;
    private final String placeId;
    private final SplashADZoomOutListener listener;
    private long loadTime = -1;
    private boolean shown = false;

    /**
     * context and fetchDelay are never used here; in the SDK, fetchDelay is the time limit in
     * milliseconds for fetching the ad, and 0 means its default.
     */
    public SplashAD(Context context, String placeId, SplashADZoomOutListener listener, int fetchDelay) {
        this.placeId = placeId;
        this.listener = listener;
    }

    /** With no server the options have no effect. */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    /** Placeholder splashes grant no reward. */
    public void setRewardListener(ADRewardListener listener) {
    }

    /** Nothing to fetch ahead without a network. */
    public void preLoad() {
    }

    public void fetchAdOnly() {
        if (!GDTAdSdk.isInitDone() || TextUtils.isEmpty(placeId)) {
            GDTAdSdk.post(() -> listener.onNoAD(new AdError()));
            return;
        }
        GDTAdSdk.post(() -> {
            loadTime = SystemClock.uptimeMillis();
            listener.onADLoaded(System.currentTimeMillis() + VALID_MS);
        });
    }

    public void showAd(ViewGroup container) {
        shown = true;
        final View view = GDTAdSdk.placeholder(container.getContext());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        GDTAdSdk.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
        });
        GDTAdSdk.post(() -> {
            listener.onADTick(0);
            container.removeView(view);
            listener.onADDismissed();
        });
    }

    /**
     * Always the fixed placeholder price, whereas the SDK gives the loaded ad's own eCPM.
     */
    public int getECPM() {
        return GDTAdSdk.PLACEHOLDER_ECPM;
    }

    public String getECPMLevel() {
        return String.valueOf(GDTAdSdk.PLACEHOLDER_ECPM);
    }

    public boolean isValid() {
        return loadTime >= 0 && !shown && SystemClock.uptimeMillis() - loadTime < VALID_MS;
    }

    /** Nothing to send without a network. */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(Map<String, Object> info) {
    }
}
