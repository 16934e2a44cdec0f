/*
 * Download task contract whose setup and control methods return ITask, so calls can be chained
 * before and after enqueue.
 */
package com.zenvorio.common.download;

public interface ITask {

    Download getDownload();

    ITask fileName(String fileName);

    ITask timeUpdate(long milliseconds);

    ITask taskID(String taskID);

    int getRetryNum();

    ITask setRetryNum(int retryNum);

    ITask enqueue();

    ITask force(boolean force);

    ITask cancel();

    ITask pause();

    ITask goOn();
}
