/*
 * Holds one screen's logic between a YLBaseUI and the YLModel it builds in init. Work sent back to
 * the UI goes through doUI, which drops it once the presenter is destroyed or the UI has no
 * context. doUIOnShow also parks work in showTasks while the screen is hidden, and onResume drains
 * it. Every Closeable registered through create or addCloseable sits in one list that onDestroy
 * empties and closes before destroying the model. doUI checks the Looper, so it may be called from
 * any thread.
 */
package com.zenvorio.common.ui.mvp;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqObservable;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.lrz.coroutine.handler.CoroutineLRZContext;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Logic of one screen. init builds the model named by the second generic argument, so a
 * presenter must extend this class directly with concrete type arguments. Requests and tasks made
 * through create (here or in the model) are closed by onDestroy.
 */
@SuppressWarnings("unchecked")
public class YLPresenter<U extends YLBaseUI, M extends YLModel> {

    public U ui;
    public M model;
    /**
     * Set once, at the very start of onDestroy, and never cleared; volatile so that doUI's posted
     * checks and addCloseable on other threads see it.
     */
    private volatile boolean destroyed;
    /**
     * Guarded by its own monitor; holds everything to close on destroy, in the order it was
     * registered.
     */
    private final LinkedList<Closeable> closeables = new LinkedList<>();
    /**
     * Guarded by its own monitor; filled only from doUIOnShow's check, which runs on the main
     * thread.
     */
    private final List<Runnable> showTasks = new ArrayList<>();

    /**
     * Must run before anything uses ui or model. Example: for class P extends YLPresenter<MyUI,
     * MyModel>, type argument 1 is MyModel, which then needs a public no-argument constructor.
     */
    public void init(YLBaseUI ui) {
        this.ui = (U) ui;
        try {
            // If the direct superclass is not parameterized (a raw extend, or a subclass of a
            // presenter subclass), this cast throws, the catch prints it and model stays null,
            // which onDestroy's null check covers.
            Class<?> clazz = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
            model = (M) clazz.newInstance();
            model.presenter = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * intentData is the activity's extras or the fragment's arguments; either may be null.
     */
    public void initIntentData(Bundle intentData, Bundle savedInstanceState) {
    }

    public void initData() {
    }

    /**
     * The screen is shown again: work held by doUIOnShow runs now.
     */
    public void onResume() {
        // The list is copied and cleared under the lock, then run outside it, so a task that calls
        // doUIOnShow again cannot change the list being iterated.
        List<Runnable> tasks;
        synchronized (showTasks) {
            tasks = new ArrayList<>(showTasks);
            showTasks.clear();
        }
        for (Runnable task : tasks) {
            // This goes through doUI rather than doUIOnShow, so a parked task runs once even if
            // the screen was hidden again in between, and a destroyed presenter drops it.
            doUI(task);
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        // Set before anything is closed, so an addCloseable racing with this closes its item at
        // once instead of adding it to a list already emptied.
        destroyed = true;
        List<Closeable> copy;
        // Closing happens on a copy outside the lock, so a close() that calls back into
        // removeCloseable can lock and edit the list without a ConcurrentModificationException.
        synchronized (closeables) {
            copy = new ArrayList<>(closeables);
            closeables.clear();
        }
        for (Closeable closeable : copy) {
            try {
                // An IOException from one item is printed and the loop goes on to the rest; other
                // exceptions are not caught here.
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Parked show tasks are dropped, since doUI would discard them anyway once destroyed is
        // true.
        synchronized (showTasks) {
            showTasks.clear();
        }
        if (model != null) {
            model.onDestroy();
        }
    }

    public Context getContext() {
        // Null before init has run.
        return ui == null ? null : ui.getContext();
    }

    /**
     * Runs on the main thread (at once when already there), and only while the screen lives.
     */
    public void doUI(Runnable runnable) {
        // On the main thread the work runs synchronously; otherwise it is posted to
        // Dispatcher.MAIN, and liveness is checked when it runs, not when it was posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (isUIAlive()) runnable.run();
        } else {
            CoroutineLRZContext.Execute(Dispatcher.MAIN, () -> {
                if (isUIAlive()) runnable.run();
            });
        }
    }

    /**
     * Like doUI, but while the screen is not shown the work waits until it is shown again.
     */
    public void doUIOnShow(Runnable runnable) {
        doUI(() -> {
            // ui is non-null here because doUI only calls this after isUIAlive passed; whether the
            // screen is shown is decided at run time on the main thread.
            if (ui.isShow()) {
                runnable.run();
            } else {
                synchronized (showTasks) {
                    showTasks.add(runnable);
                }
            }
        });
    }

    private boolean isUIAlive() {
        // All three must hold; a UI whose getContext returns null counts as gone even before
        // onDestroy.
        return !destroyed && ui != null && ui.getContext() != null;
    }

    /**
     * The request is sent by the caller (POST()); it is closed when this presenter is destroyed.
     */
    public <T> ReqObservable<T> create(RequestBuilder<T> builder) {
        ReqObservable<T> observable = CommonRequest.Create(builder);
        // The observable is registered before it is returned, so it is closed on destroy even if
        // the caller never sends it.
        addCloseable(observable);
        return observable;
    }

    void addCloseable(Closeable closeable) {
        // After destroy the item is closed at once and never kept, so the list cannot grow again
        // once onDestroy has emptied it.
        if (destroyed) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        synchronized (closeables) {
            closeables.add(closeable);
        }
    }

    void removeCloseable(Closeable closeable) {
        synchronized (closeables) {
            // Removes the first equal entry; an item not in the list is a no-op.
            closeables.remove(closeable);
        }
    }
}
