/*
 * Ties an Observable to an owner's lifetime: close runs the base close, then passes this
 * observable to onComplete, which may be null.
 */
package com.zenvorio.common.ui.mvp.flow;

import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.Task;

/**
 * An Observable whose owner closes it when its screen goes away. Closing stops the task and
 * tells the owner, so it can drop the observable from its list.
 */
public class LifeObservable<T> extends Observable<T> {

    private final OnComplete onComplete;

    public LifeObservable(Task<T> task, OnComplete onComplete) {
        super(task);
        this.onComplete = onComplete;
    }

    @Override
    public void close() {
        // The base close runs first, so the task is stopped before the owner is told.
        super.close();
        if (onComplete != null) {
            onComplete.onComplete(this);
        }
    }
}
