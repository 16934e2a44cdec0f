/*
 * A single instance holds the listener list and a map of active tasks keyed by download id.
 * DownloadTask calls enqueue to start on the IO dispatcher and calls the post methods to report.
 * Every event is delivered by matching the task's id against each registered listener's intId.
 */
package com.zenvorio.common.download;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.zenvorio.common.Util;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

/**
 * Downloads URLs into files under <filesDir>/download on the IO dispatcher, and reports each
 * task's progress, success and error on the main thread to the listeners set to its id.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    // A client of its own: downloads go to the URL as given, without the app's request signing.
    final OkHttpClient client = new OkHttpClient();
    /**
     * Copy-on-write, so listeners can register or unregister while the main thread is iterating
     * them.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, DownloadTask> running = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public ITask url(String url) {
        return new DownloadTask(this, new Download(url, new File(Util.getApp().getFilesDir(), "download")));
    }

    /**
     * A task whose id is already downloading is not started twice; that running task is returned.
     */
    synchronized DownloadTask enqueue(DownloadTask task) {
        int id = task.getDownload().getIntID();
        DownloadTask old = running.get(id);
        // Two tasks share an id when they have the same taskID, or when neither has one and the
        // URL is the same.
        if (old != null && old != task && old.getDownload().status == DownloadStatus.DOWNLOADING) {
            return old;
        }
        running.put(id, task);
        // Status is set before the IO job runs, since transfer stops as soon as it sees any other
        // status.
        task.getDownload().status = DownloadStatus.DOWNLOADING;
        CoroutineLRZContext.Execute(Dispatcher.IO, task::run);
        return task;
    }

    void finish(DownloadTask task) {
        // The two-argument remove drops the entry only if it still maps to this task, so a
        // finishing old task cannot evict a newer one with the same id.
        running.remove(task.getDownload().getIntID(), task);
    }

    void postProgress(DownloadTask task) {
        post(task, l -> l.onProgress(task));
    }

    void postSuccess(DownloadTask task) {
        finish(task);
        post(task, l -> l.onSuccess(task));
    }

    void postError(DownloadTask task, String error) {
        finish(task);
        post(task, l -> l.onError(task, error));
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void post(DownloadTask task, Event event) {
        // The id is read when the event is posted; listeners are checked on the main thread when
        // it runs.
        int id = task.getDownload().getIntID();
        CoroutineLRZContext.Execute(Dispatcher.MAIN, () -> {
            for (DownloadListener listener : listeners) {
                if (listener.getIntId() == id) {
                    event.send(listener);
                }
            }
        });
    }
}
