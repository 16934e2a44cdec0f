// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.lrz.coroutine.Dispatcher;

/**
 * A HandlerThread that starts itself. daemon marks the thread as a daemon; an IO dispatcher gives
 * it background priority.
 */
public class HandlerLRZThread extends HandlerThread implements IHandlerThread {
    private final Handler handler;

    public HandlerLRZThread(String name, boolean daemon, Dispatcher dispatcher) {
        super(name, dispatcher == Dispatcher.IO ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
        setDaemon(daemon);
        start();
        handler = new Handler(getLooper());
    }

    @Override
    public Handler getThreadHandler() {
        return handler;
    }
}
