// Stand-in for the Tencent GDT (YLH) ad SDK: no network, no real ads.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Placeholder reward video. loadAD answers loaded and cached (or an error before the SDK is
 * started); showAD reports shown, exposed, reward, video complete and closed, each posted on the
 * main thread. It is given no container, so it puts no view on screen. Valid from load until shown
 * or 30 minutes old.
 */
public class RewardVideoAD {
    private static final long VALID_MS = 30 * 60 * 1000L;
    private final String placeId;
    private final RewardVideoADListener listener;
    private long loadTime = -1;
    private boolean shown = false;

    /**
     * context is never used here, while the SDK's reward video needs it to load and show the ad.
     */
    public RewardVideoAD(Context context, String placeId, RewardVideoADListener listener) {
        this.placeId = placeId;
        this.listener = listener;
    }

    public void loadAD() {
        if (!GDTAdSdk.isInitDone() || TextUtils.isEmpty(placeId)) {
            GDTAdSdk.post(() -> listener.onError(new AdError()));
            return;
        }
        GDTAdSdk.post(() -> {
            loadTime = SystemClock.uptimeMillis();
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        shown = true;
        GDTAdSdk.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        GDTAdSdk.post(() -> {
            listener.onReward(new HashMap<>());
            listener.onVideoComplete();
        });
        GDTAdSdk.post(listener::onADClose);
    }

    /**
     * Always the fixed placeholder price, whereas the SDK gives the loaded ad's own eCPM.
     */
    public int getECPM() {
        return GDTAdSdk.PLACEHOLDER_ECPM;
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
