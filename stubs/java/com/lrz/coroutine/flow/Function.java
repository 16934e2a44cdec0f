// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow;

public interface Function<T, R> {
    R apply(T value);
}
