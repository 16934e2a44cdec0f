// Stand-in for the ByteDance download library (a type the ad download config names; no downloads are made).
package com.ss.android.socialbase.downloader.constants;

/**
 * Marks an int naming the executor group a task runs in.
 */
public @interface ExecutorGroup {
}
