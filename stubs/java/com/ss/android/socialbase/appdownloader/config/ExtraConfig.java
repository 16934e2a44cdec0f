// Stand-in for the ByteDance download library (a type the ad download config names; no downloads are made).
package com.ss.android.socialbase.appdownloader.config;

/**
 * Extra settings of a download task.
 */
public class ExtraConfig {
}
