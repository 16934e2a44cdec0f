/*
 * Debounces clicks with SystemClock.elapsedRealtime, which wall-clock changes don't move; a
 * dropped tap does not restart the window.
 */
package com.zenvorio.common.ui.recycle.inter;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops taps coming within 500 ms of the last one it passed on.
 */
public abstract class OnTimeClickListener implements View.OnClickListener {

    private static final long INTERVAL = 500;
    /**
     * Starting at -500 lets the first tap pass, since elapsedRealtime is never negative. Example:
     * taps at 1000, 1300 and 1600 ms pass, drop, pass, as 1600 is 600 after 1000.
     */
    private long lastClick = -INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= INTERVAL) {
            lastClick = now;
            onTimeClick(v);
        }
    }

    public abstract void onTimeClick(View v);
}
