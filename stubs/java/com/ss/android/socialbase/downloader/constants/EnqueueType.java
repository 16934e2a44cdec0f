// Stand-in for the ByteDance download library (a type the ad download config names; no downloads are made).
package com.ss.android.socialbase.downloader.constants;

/**
 * How a new task is queued.
 */
public enum EnqueueType {
    ENQUEUE_NONE
}
