/*
 * Counts incoming events and forwards nothing until the count reaches max, then emits max itself.
 */
package com.zenvorio.ad.base.flow;

import com.lrz.coroutine.flow.Emitter;

import java.util.concurrent.atomic.AtomicInteger;

public class AdSetEmitter extends Emitter<Integer> {
    public final AtomicInteger num = new AtomicInteger();
    private int max;

    public AdSetEmitter() {
    }

    public AdSetEmitter(int max) {
        this.max = max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public void next(Integer event) {
        // The count is never reset, so every call from the max-th on emits. With max 3, calls one
        // and two emit nothing, and calls three and four each emit 3. With the default max of 0,
        // the first call already emits.
        int i = num.incrementAndGet();
        if (i >= max) {
            super.next(max);
        }
    }


}
