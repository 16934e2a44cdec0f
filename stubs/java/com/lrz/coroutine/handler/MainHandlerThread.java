// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * An IHandlerThread whose Handler posts to the main Looper.
 */
public class MainHandlerThread implements IHandlerThread {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Handler getThreadHandler() {
        return handler;
    }
}
