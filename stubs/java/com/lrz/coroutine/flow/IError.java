// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow;

/**
 * Error callback of an Observable (the app only writes it as a lambda).
 */
public interface IError {
    void onError(Throwable error);
}
