// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow;

/**
 * A pull source: submit() runs on the Observable's thread and its result flows to the subscribers.
 * Throwing from submit() sends the exception to the error callbacks.
 */
public abstract class Task<T> {
    /** The observable running this task, if the caller set it (lets the task cancel itself). */
    protected Observable<T> observable;

    public Task() {
    }

    public abstract T submit();

    public void setObservable(Observable<T> observable) {
        this.observable = observable;
    }
}
