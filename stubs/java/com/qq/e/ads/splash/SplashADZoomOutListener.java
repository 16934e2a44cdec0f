// Stand-in for the Tencent GDT (YLH) ad SDK: no network, no real ads.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Splash load and display events.
 */
public interface SplashADZoomOutListener {
    boolean isSupportZoomOut();

    void onZoomOut();

    void onZoomOutPlayFinish();

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADDismissed();

    void onNoAD(AdError error);

    void onADLoaded(long expireTimestamp);
}
