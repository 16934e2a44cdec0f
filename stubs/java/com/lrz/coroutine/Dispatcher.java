// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine;

/**
 * Where work runs: MAIN on Android's main Looper, IO on a shared background thread pool.
 */
public enum Dispatcher {
    MAIN, IO
}
