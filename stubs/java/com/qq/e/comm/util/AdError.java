// Stand-in for the Tencent GDT (YLH) ad SDK: no network, no real ads.
package com.qq.e.comm.util;

/**
 * Load failure (the app only passes it along).
 */
public class AdError {

    /**
     * Carries no code or message here, unlike the SDK's AdError with getErrorCode and getErrorMsg.
     */
    public AdError() {
    }
}
