// Stand-in for the ByteDance download library (a type the ad download config names; no downloads are made).
package com.ss.android.download.api.config;

/**
 * What a download depends on from the app.
 */
public interface yx {
}
