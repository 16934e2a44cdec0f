// Stand-in for the ByteDance download library (a type the ad download config names; no downloads are made).
package com.ss.android.socialbase.downloader.downloader;

/**
 * Builder of the downloader engine.
 */
public class DownloaderBuilder {
}
