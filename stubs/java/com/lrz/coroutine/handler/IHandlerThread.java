// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.handler;

import android.os.Handler;

public interface IHandlerThread {
    Handler getThreadHandler();
}
