/*
 * Ties the observables a model creates to its presenter's list of closeables, so they are closed
 * with it; presenter must be set before either create is called.
 */
package com.zenvorio.common.ui.mvp;

import android.content.Context;

import com.lrz.coroutine.flow.Task;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqObservable;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.ui.mvp.flow.LifeObservable;

/**
 * Data side of a screen, made by its presenter. What create returns lives as long as the
 * presenter.
 */
public class YLModel<P extends YLPresenter> {

    public P presenter;

    /**
     * The task runs once the caller executes it; it is closed with the presenter.
     */
    public <T> LifeObservable<T> create(Task<T> task) {
        LifeObservable<T> observable = new LifeObservable<>(task, presenter::removeCloseable);
        // The task is given its observable before the caller can run it.
        task.setObservable(observable);
        presenter.addCloseable(observable);
        return observable;
    }

    public <T> ReqObservable<T> create(RequestBuilder<T> builder) {
        // Network requests go through CommonRequest and are tracked the same way.
        ReqObservable<T> observable = CommonRequest.Create(builder);
        presenter.addCloseable(observable);
        return observable;
    }

    /**
     * Called by the presenter's onDestroy.
     */
    public void onDestroy() {
    }

    public Context getContext() {
        // Null while no presenter is attached.
        return presenter == null ? null : presenter.getContext();
    }
}
