// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.handler;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.Emitter;
import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.Task;

/**
 * Entry point: runs Runnables on a Dispatcher (always posted, never inline) and creates flows.
 */
public class CoroutineLRZContext {
    public static Job Execute(Dispatcher dispatcher, Runnable runnable) {
        return new Job(dispatcher, runnable, 0).start(0);
    }

    public static Job ExecuteDelay(Dispatcher dispatcher, Runnable runnable, long delay) {
        return new Job(dispatcher, runnable, 0).start(delay);
    }

    /**
     * Runs every interval ms until the Job is cancelled; the first run is one interval from now.
     */
    public static Job ExecuteTime(Dispatcher dispatcher, Runnable runnable, long interval) {
        return new Job(dispatcher, runnable, interval).start(interval);
    }

    public static <T> Observable<T> Create(Task<T> task) {
        return new Observable<>(task);
    }

    public static <T> Observable<T> Create(Emitter<T> emitter) {
        return new Observable<>(emitter);
    }
}
