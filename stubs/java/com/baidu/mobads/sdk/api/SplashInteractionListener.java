// Stand-in for the Baidu Mobads SDK: no network, no real ads.
package com.baidu.mobads.sdk.api;

/**
 * Splash load and display events.
 */
public interface SplashInteractionListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdClick();

    void onAdFailed(String reason);

    void onLpClosed();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onADLoaded();
}
