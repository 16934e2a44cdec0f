// Stand-in for the ByteDance download library (a type the ad download config names; no downloads are made).
package com.ss.android.socialbase.downloader.depend;

/**
 * Listener of download progress.
 */
public interface IDownloadListener {
}
