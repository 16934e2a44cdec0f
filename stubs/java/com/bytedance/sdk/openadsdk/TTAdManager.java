// Stand-in for the ByteDance (CSJ) ad SDK: no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Hands out the loader.
 */
public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
