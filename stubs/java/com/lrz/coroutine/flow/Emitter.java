// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow;

/**
 * A push source: each next(value) flows through the observable made from it by
 * CoroutineLRZContext.Create(emitter), without execute(); next(error) goes to its error callbacks.
 * Before that Create call, or after the observable is cancelled, events are dropped.
 */
public class Emitter<T> {
    volatile Observable<T> observable;

    public Emitter() {
    }

    public void next(T value) {
        Observable<T> o = observable;
        if (o != null) o.next(0, value);
    }

    public void next(Throwable error) {
        Observable<T> o = observable;
        if (o != null) o.fail(error);
    }
}
