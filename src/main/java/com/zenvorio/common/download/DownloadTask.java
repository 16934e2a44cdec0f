/*
 * Runs one HTTP transfer on the IO thread, moving the Download's status among DOWNLOADING, PAUSE,
 * CANCEL, SUCCESS and DEFAULT. pause and cancel change the status and cancel the live Call. The
 * blocking read then throws, run sees a status other than DOWNLOADING, and it ends with no report.
 */
package com.zenvorio.common.download;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download. Bytes go to "<file>.tmp", which becomes the file once complete; a paused or
 * failed download resumes from the bytes already there (HTTP Range).
 */
class DownloadTask implements ITask {

    private final DownloadManager manager;
    private final Download download;
    private long timeUpdate = 500;
    private int retryNum = 2;
    private boolean force;
    private volatile Call call;

    DownloadTask(DownloadManager manager, Download download) {
        this.manager = manager;
        this.download = download;
    }

    @Override
    public Download getDownload() {
        return download;
    }

    @Override
    public ITask fileName(String fileName) {
        download.fileName = fileName;
        return this;
    }

    /**
     * Least time between two progress reports.
     */
    @Override
    public ITask timeUpdate(long milliseconds) {
        timeUpdate = milliseconds;
        return this;
    }

    @Override
    public ITask taskID(String taskID) {
        download.taskId = taskID;
        return this;
    }

    @Override
    public int getRetryNum() {
        return retryNum;
    }

    @Override
    public ITask setRetryNum(int retryNum) {
        this.retryNum = retryNum;
        return this;
    }

    @Override
    public ITask enqueue() {
        if (force) {
            // With no partial bytes, transfer sends no Range header and writes the file from byte
            // 0.
            tmpFile().delete();
        }
        return manager.enqueue(this);
    }

    /**
     * True drops any partial bytes, so the next enqueue starts from the beginning.
     */
    @Override
    public ITask force(boolean force) {
        this.force = force;
        return this;
    }

    @Override
    public ITask cancel() {
        download.status = DownloadStatus.CANCEL;
        stop();
        tmpFile().delete();
        manager.finish(this);
        return this;
    }

    @Override
    public ITask pause() {
        // Only a running task can pause; the task keeps its map entry and its partial file.
        if (download.status == DownloadStatus.DOWNLOADING) {
            download.status = DownloadStatus.PAUSE;
            stop();
        }
        return this;
    }

    @Override
    public ITask goOn() {
        if (download.status == DownloadStatus.PAUSE) {
            // Calling the manager directly skips the delete in enqueue, and clearing force keeps a
            // later enqueue from dropping the bytes as well.
            force = false;
            manager.enqueue(this);
        }
        return this;
    }

    private void stop() {
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private File tmpFile() {
        return new File(download.getAbsolutePath() + ".tmp");
    }

    /**
     * Runs on the IO dispatcher. Tries once plus getRetryNum() times before reporting the error.
     */
    void run() {
        String error = null;
        // With the default retryNum of 2, transfer is tried at most three times.
        for (int attempt = 0; attempt <= retryNum; attempt++) {
            try {
                transfer();
                return;
            } catch (IOException e) {
                // An exception after pause or cancel comes from the cancelled Call, so it ends the
                // run with no retry and no error report.
                if (download.status != DownloadStatus.DOWNLOADING) {
                    return; // paused or cancelled
                }
                error = e.getMessage();
            }
        }
        // DEFAULT rather than PAUSE, so goOn ignores a failed task; enqueue still resumes from the
        // partial file.
        download.status = DownloadStatus.DEFAULT;
        manager.postError(this, error);
    }

    private void transfer() throws IOException {
        File target = new File(download.getAbsolutePath());
        File tmp = tmpFile();
        target.getParentFile().mkdirs();
        long done = tmp.length();
        Request.Builder builder = new Request.Builder().url(download.url);
        if (done > 0) {
            builder.header("Range", "bytes=" + done + "-");
        }
        call = manager.client.newCall(builder.build());
        try (Response response = call.execute()) {
            if (response.code() == 416) {
                // The partial file does not fit the server's file: start again next attempt.
                tmp.delete();
            }
            ResponseBody body = response.body();
            // A 416 also fails here. The partial file is already gone, so the next attempt sends
            // no Range header and starts over.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // A server that ignores Range answers 200 with the whole file, so writing starts again
            // from byte 0 instead of appending.
            boolean append = done > 0 && response.code() == 206;
            if (!append) {
                done = 0;
            }
            // Content length covers only this response: 4000 bytes kept plus a 206 of 6000 gives a
            // total of 10000. With no length, total stays -1 and no progress is sent.
            long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
            long lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (download.status != DownloadStatus.DOWNLOADING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    // lastReport starts at 0, so the first change is reported at once; it moves
                    // only when a report is sent.
                    if (total > 0 && now - lastReport >= timeUpdate) {
                        // With a total of 10000 and done at 5000, progress is 50; the product is a
                        // long, so large files do not overflow.
                        int progress = (int) (done * 100 / total);
                        if (progress != download.progress) {
                            download.progress = progress;
                            lastReport = now;
                            manager.postProgress(this);
                        }
                    }
                }
            }
        }
        if (download.status != DownloadStatus.DOWNLOADING) {
            return;
        }
        if (target.exists()) {
            target.delete();
        }
        // The old file is deleted first so the rename can take its place; a failed rename counts
        // as a failed attempt and is retried.
        if (!tmp.renameTo(target)) {
            throw new IOException("cannot move " + tmp + " to " + target);
        }
        download.progress = 100;
        download.status = DownloadStatus.SUCCESS;
        manager.postSuccess(this);
    }
}
