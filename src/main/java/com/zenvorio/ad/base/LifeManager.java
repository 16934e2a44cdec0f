/*
 * Tracks Closeable resources and closes them all in onDestroy. create wraps a Task in a
 * LifeObservable, attaches it to the task, registers it here and passes removeCloseable to it. The
 * list is created lazily, and every change to it is synchronized on this.
 */
package com.zenvorio.ad.base;

import androidx.annotation.CallSuper;

import com.lrz.coroutine.flow.Task;
import com.zenvorio.common.ui.mvp.flow.LifeObservable;

import java.io.Closeable;
import java.io.IOException;
import java.util.LinkedList;

public abstract class LifeManager implements ILifeCycle {
    /**
     * Null until the first add. It is volatile so the unsynchronized null checks see a list
     * published by another thread.
     */
    public volatile LinkedList<Closeable> closeables;

    public final <T> LifeObservable<T> create(Task<T> task) {
        final LifeObservable<T> mLifeTaskObs = new LifeObservable<>(task, this::removeCloseable);
        task.setObservable(mLifeTaskObs);
        addCloseable(mLifeTaskObs);
        return mLifeTaskObs;
    }


    public void addCloseable(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        synchronized (this) {
            if (closeables == null) {
                closeables = new LinkedList<>();
            }
            closeables.add(closeable);
        }
    }

    public void removeCloseable(Closeable closeable) {
        // A null list means nothing was ever added, so there is nothing to remove.
        if (closeable != null && closeables != null) {
            synchronized (this) {
                closeables.remove(closeable);
            }
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        if (closeables != null) {
            synchronized (this) {
                if (closeables != null) {
                    // Iterates a copy so a close that calls removeCloseable cannot change the list
                    // during the loop. An IOException from one close is printed and the remaining
                    // closeables are still closed.
                    LinkedList<Closeable> copys = new LinkedList<>(closeables);
                    for (Closeable closeable : copys) {
                        try {
                            closeable.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The list is emptied but kept, so later adds reuse it.
                    closeables.clear();
                }
            }
        }
    }
}
