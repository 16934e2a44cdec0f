// Stand-in for the ByteDance download library (a type the ad download config names; no downloads are made).
package com.ss.android.download.api.config;

/**
 * Download event configuration (the name stands for one that is a Java keyword).
 */
public interface if_ {
}
