// Stand-in for the ByteDance (CSJ) ad SDK: no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

/**
 * Loader. Once the SDK is started, every load for a non-empty code id answers (on the main thread)
 * with a placeholder ad; otherwise with an error.
 */
public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);

        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);
    }

    TTAdNative() {
    }

    private static boolean canLoad(AdSlot slot) {
        return TTAdSdk.isInitDone() && slot != null && !TextUtils.isEmpty(slot.codeId);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!canLoad(slot)) {
            TTAdSdk.post(() -> listener.onError(40000, "no ad: sdk not started or empty code id"));
            return;
        }
        final TTRewardVideoAd ad = new TTRewardVideoAd();
        // Cached comes in the same post as loaded, unlike the CSJ SDK, which reports it once the
        // video has downloaded.
        TTAdSdk.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /**
     * timeoutMs is ignored, so a load never fails by timing out, unlike the CSJ SDK.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        if (!canLoad(slot)) {
            TTAdSdk.post(() -> listener.onSplashLoadFail(new CSJAdError()));
            return;
        }
        final CSJSplashAd ad = new CSJSplashAd();
        TTAdSdk.post(() -> {
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(ad);
        });
    }
}
