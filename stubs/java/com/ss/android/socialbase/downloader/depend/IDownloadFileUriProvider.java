// Stand-in for the ByteDance download library (a type the ad download config names; no downloads are made).
package com.ss.android.socialbase.downloader.depend;

/**
 * Gives the content uri of a downloaded file.
 */
public interface IDownloadFileUriProvider {
}
