// Stand-in for the Kuaishou ad SDK: no network, no real ads.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader. Every load for a positive placement id answers (on the main thread) with placeholder ads,
 * as many as the scene asks for; otherwise with an error.
 */
public class KsLoadManager {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onRequestResult(int adNumber);

        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    KsLoadManager() {
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (scene == null || scene.posId <= 0) {
            KsAdSDK.post(() -> listener.onError(40003, "no ad: bad placement id"));
            return;
        }
        final List<KsRewardVideoAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.adNum); i++) {
            ads.add(new KsRewardVideoAd());
        }
        KsAdSDK.post(() -> {
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (scene == null || scene.posId <= 0) {
            KsAdSDK.post(() -> listener.onError(40003, "no ad: bad placement id"));
            return;
        }
        final KsSplashScreenAd ad = new KsSplashScreenAd();
        KsAdSDK.post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(ad);
        });
    }
}
