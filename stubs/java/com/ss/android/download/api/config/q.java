// Stand-in for the ByteDance download library (a type the ad download config names; no downloads are made).
package com.ss.android.download.api.config;

/**
 * Interceptor that may handle a download itself.
 */
public interface q {
}
