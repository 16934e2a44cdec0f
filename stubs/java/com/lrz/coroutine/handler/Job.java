// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.handler;

import android.os.Handler;
import android.os.Looper;

import com.lrz.coroutine.Dispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One scheduled Runnable (once, or every period ms). MAIN posts to the main Looper; IO runs on a
 * cached daemon pool, with a single timer thread that only hands delayed work over to the pool.
 */
public class Job {
    private static final AtomicInteger COUNT = new AtomicInteger();
    static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "lrz-io-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "lrz-timer");
        t.setDaemon(true);
        return t;
    });

    private final Dispatcher dispatcher;
    private final Runnable runnable;
    private final long period;
    private final Runnable tick = this::tick;
    private Handler handler;
    private volatile Future<?> timer;
    private volatile boolean cancelled;

    Job(Dispatcher dispatcher, Runnable runnable, long period) {
        this.dispatcher = dispatcher;
        this.runnable = runnable;
        this.period = period;
    }

    Job start(long delay) {
        if (cancelled) return this;
        if (dispatcher == Dispatcher.MAIN) {
            if (handler == null) handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(tick, Math.max(delay, 0));
        } else if (delay <= 0) {
            IO.execute(tick);
        } else {
            timer = TIMER.schedule(() -> {
                if (!cancelled) IO.execute(tick);
            }, delay, TimeUnit.MILLISECONDS);
        }
        return this;
    }

    private void tick() {
        if (cancelled) return;
        try {
            runnable.run();
        } finally {
            if (period > 0) start(period);
        }
    }

    public void cancel() {
        cancelled = true;
        Future<?> f = timer;
        if (f != null) f.cancel(false);
        if (handler != null) handler.removeCallbacks(tick);
    }

    public boolean isCancel() {
        return cancelled;
    }
}
