/*
 * Base class for download callbacks; the manager calls only the listeners whose intId equals the
 * task's getIntID.
 */
package com.zenvorio.common.download;

/**
 * Receives, on the main thread, the events of the task whose id was given to setIntId.
 */
public abstract class DownloadListener {

    /**
     * 0 until setIntId is called.
     */
    private int intId;

    public void setIntId(int intId) {
        this.intId = intId;
    }

    int getIntId() {
        return intId;
    }

    public abstract void onProgress(ITask task);

    public abstract void onError(ITask task, String error);

    /**
     * The file is complete at getDownload().getAbsolutePath().
     */
    public void onSuccess(ITask task) {
    }
}
