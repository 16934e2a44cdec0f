// Stand-in for the ByteDance download library (a type the ad download config names; no downloads are made).
package com.ss.android.socialbase.downloader.notification;

/**
 * A download's notification.
 */
public abstract class AbsNotificationItem {
}
