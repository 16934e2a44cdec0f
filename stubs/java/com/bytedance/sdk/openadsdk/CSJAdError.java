// Stand-in for the ByteDance (CSJ) ad SDK: no network, no real ads.
package com.bytedance.sdk.openadsdk;

/**
 * Splash load or render failure (the app only passes it along).
 */
public class CSJAdError {

    /**
     * No code or message here, unlike the CSJ SDK's error.
     */
    CSJAdError() {
    }
}
