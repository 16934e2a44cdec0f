// Stand-in for the ByteDance (CSJ) ad SDK: no network, no real ads.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

/**
 * Ad type the app only tests for; the stand-in never loads one.
 */
public interface TTFullScreenVideoAd {

    Map<String, Object> getMediaExtraInfo();
}
