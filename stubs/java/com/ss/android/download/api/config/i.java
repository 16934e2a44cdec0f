// Stand-in for the ByteDance download library (a type the ad download config names; no downloads are made).
package com.ss.android.download.api.config;

/**
 * Base download configuration.
 */
public interface i {
}
