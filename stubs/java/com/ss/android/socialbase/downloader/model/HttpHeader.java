// Stand-in for the ByteDance download library (a type the ad download config names; no downloads are made).
package com.ss.android.socialbase.downloader.model;

/**
 * One HTTP header of a download request.
 */
public class HttpHeader {
}
