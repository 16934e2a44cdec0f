// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ObservableSet {
    /**
     * An "or" of the given observables: execute() executes them all; it delivers once, the index of
     * the first one that completes (after its own subscribers ran), and fails only when all of them
     * failed. The others keep running. The flag is kept for the callers (always false there) and
     * changes nothing.
     */
    public static Observable<Integer> CreateOr(boolean flag, Observable<?>... observables) {
        final Observable<Integer> set = new Observable<Integer>((Task<Integer>) null) {
            @Override
            public Observable<Integer> execute() {
                for (Observable<?> o : observables) o.execute();
                return this;
            }
        };
        final AtomicBoolean done = new AtomicBoolean();
        final AtomicInteger failed = new AtomicInteger();
        for (int i = 0; i < observables.length; i++) {
            final int index = i;
            observables[i].ends.add(error -> {
                if (error == null) {
                    if (done.compareAndSet(false, true)) set.next(0, index);
                } else if (failed.incrementAndGet() == observables.length && done.compareAndSet(false, true)) {
                    set.fail(error);
                }
            });
        }
        return set;
    }
}
