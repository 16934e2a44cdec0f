/*
 * Holds the mutable state that DownloadTask reads and writes; the manager keys tasks and listeners
 * by getIntID.
 */
package com.zenvorio.common.download;

import java.io.File;

/**
 * State of one download: where it comes from, where it goes and how far it got.
 */
public class Download {

    final String url;
    String fileName;
    String taskId;
    File dir;
    /**
     * Volatile because the IO thread writes progress and status while other threads read them.
     */
    volatile int progress;
    @DownloadStatus
    volatile int status = DownloadStatus.DEFAULT;

    Download(String url, File dir) {
        this.url = url;
        this.dir = dir;
        // Until fileName is called, the last part of the URL path names the file.
        String path = url.split("[?#]")[0];
        // Query and fragment are cut off first: "/files/app.apk?v=2" gives "app.apk", and a URL
        // ending in '/' gives an empty name.
        this.fileName = path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Percent done, 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    public String getAbsolutePath() {
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Listeners are matched to their task by this id; without a task id it follows the URL.
     */
    public int getIntID() {
        return (taskId != null ? taskId : url).hashCode();
    }
}
