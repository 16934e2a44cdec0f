// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.lrz.coroutine.handler.Job;

import java.io.Closeable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A lazy flow. A Task source runs only on execute() (on thread(..), IO by default, after delay(..),
 * or every interval(..) ms); an Emitter source pushes by itself. Each value passes the
 * subscribe/map stages in the order they were added: a subscriber runs on its Dispatcher (MAIN
 * unless given), a map runs where the value is. An exception from the source, a map or a
 * subscriber stops that value and goes to every error callback (each on its Dispatcher, MAIN
 * unless given). Stages and callbacks added after execute() still see later results.
 * cancel()/close() stops the source and all further delivery.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class Observable<T> implements Closeable {
    private final Task<T> task;
    private final boolean pushed;
    private final List<Stage> stages = new CopyOnWriteArrayList<>();
    private final List<Stage> errors = new CopyOnWriteArrayList<>();
    /** Told of every end of a value: null on success, else the error (used by ObservableSet). */
    final List<Observer<Throwable>> ends = new CopyOnWriteArrayList<>();
    private volatile Dispatcher thread = Dispatcher.IO;
    private volatile long delay;
    private volatile long interval;
    private volatile Job job;
    private volatile boolean cancelled;

    public Observable(Task<T> task) {
        this.task = task;
        this.pushed = false;
    }

    public Observable(Emitter<T> emitter) {
        this.task = null;
        this.pushed = true;
        emitter.observable = this;
    }

    public Observable<T> thread(Dispatcher dispatcher) {
        thread = dispatcher;
        return this;
    }

    public Observable<T> delay(long ms) {
        delay = ms;
        return this;
    }

    public Observable<T> interval(long ms) {
        interval = ms;
        return this;
    }

    public Observable<T> subscribe(Observer<T> observer) {
        return subscribe(Dispatcher.MAIN, observer);
    }

    public Observable<T> subscribe(Dispatcher dispatcher, Observer<T> observer) {
        stages.add(new Stage(dispatcher, observer, null, null));
        return this;
    }

    public <R> Observable<R> map(Function<T, R> function) {
        stages.add(new Stage(null, null, function, null));
        return (Observable<R>) (Observable) this;
    }

    public Observable<T> error(IError error) {
        return error(Dispatcher.MAIN, error);
    }

    public Observable<T> error(Dispatcher dispatcher, IError error) {
        errors.add(new Stage(dispatcher, null, null, error));
        return this;
    }

    /** Runs the source once (or every interval ms when interval(..) was set). */
    public Observable<T> execute() {
        if (pushed || cancelled) return this;
        Runnable run = this::runSource;
        job = interval > 0 ? CoroutineLRZContext.ExecuteTime(thread, run, interval)
                : CoroutineLRZContext.ExecuteDelay(thread, run, delay);
        return this;
    }

    public Observable<T> execute(Dispatcher dispatcher) {
        thread = dispatcher;
        return execute();
    }

    /** Runs the source on the dispatcher every ms milliseconds (first run after ms) until cancelled. */
    public Observable<T> executeTime(Dispatcher dispatcher, long ms) {
        thread = dispatcher;
        interval = ms;
        return execute();
    }

    public void cancel() {
        cancelled = true;
        Job j = job;
        if (j != null) j.cancel();
    }

    public boolean isCancel() {
        return cancelled;
    }

    @Override
    public void close() {
        cancel();
    }

    /** Produces one value of a pulled source; runs on the thread given by thread(..). */
    protected T produce() throws Exception {
        return task.submit();
    }

    private void runSource() {
        if (cancelled) return;
        T value;
        try {
            value = produce();
        } catch (Exception e) {
            fail(e);
            return;
        }
        next(0, value);
    }

    void next(int index, Object value) {
        if (cancelled) return;
        if (index >= stages.size()) {
            for (Observer<Throwable> end : ends) end.onNext(null);
            return;
        }
        Stage stage = stages.get(index);
        if (stage.function != null) {
            Object mapped;
            try {
                mapped = stage.function.apply(value);
            } catch (Exception e) {
                fail(e);
                return;
            }
            next(index + 1, mapped);
            return;
        }
        CoroutineLRZContext.Execute(stage.dispatcher, () -> {
            if (cancelled) return;
            try {
                stage.observer.onNext(value);
            } catch (Exception e) {
                fail(e);
                return;
            }
            next(index + 1, value);
        });
    }

    void fail(Throwable error) {
        if (cancelled) return;
        if (errors.isEmpty()) LLog.e("Observable", "unhandled flow error: " + error.getMessage(), error);
        for (Stage stage : errors) {
            CoroutineLRZContext.Execute(stage.dispatcher, () -> {
                if (!cancelled) stage.error.onError(error);
            });
        }
        for (Observer<Throwable> end : ends) end.onNext(error);
    }

    private static final class Stage {
        final Dispatcher dispatcher;
        final Observer observer;
        final Function function;
        final IError error;

        Stage(Dispatcher dispatcher, Observer observer, Function function, IError error) {
            this.dispatcher = dispatcher;
            this.observer = observer;
            this.function = function;
            this.error = error;
        }
    }
}
