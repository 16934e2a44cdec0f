/*
 * TabLayout that hands a sideways drag over to the main fragment container found in the hosting
 * Activity. Once a gesture moves more than 30 pixels sideways, the tabs receive a cancel. The rest
 * of the gesture, with its y moved to just above the tabs, goes to the container as a fresh down
 * followed by moves and the final up.
 */
package com.zenvorio.qingcheng.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.qingcheng.R;

public class QCTabLayout extends TabLayout {
    private float downX = 0f;
    private FrameLayout frameLayout;
    /**
     * True while the current gesture belongs to the container. During that time the tabs receive
     * nothing and dispatch returns false.
     */
    private boolean isDispatchOther;

    public QCTabLayout(@NonNull Context context) {
        super(context);
    }

    public QCTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QCTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // The container is looked up once and cached. When the Context is not an Activity
                // it stays null, and all events go only to the tabs.
                if (frameLayout == null && getContext() instanceof Activity) {
                    frameLayout = ((Activity) getContext()).findViewById(R.id.main_fragment_container);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (frameLayout == null) return super.dispatchTouchEvent(ev);
                // Once the horizontal drag exceeds the threshold, hand the gesture to the fragment container
                if (!isDispatchOther) {
                    // For example, a down at x 100 hands over at x 131 but not at x 130, in either
                    // direction.
                    if (Math.abs(ev.getX() - downX) > 30) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                        ev.setLocation(ev.getX(), getTop() - 1);
                        isDispatchOther = true;
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        frameLayout.dispatchTouchEvent(ev);
                    }
                } else {
                    ev.setLocation(ev.getX(), getTop() - 1);
                    ev.setAction(MotionEvent.ACTION_MOVE);
                    frameLayout.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel reach the container whenever it was found, whether or not the
                // gesture was handed over.
                if (frameLayout != null) {
                    ev.setLocation(ev.getX(), getTop() - 1);
                    frameLayout.dispatchTouchEvent(ev);
                }
                // UP or CANCEL clears the flag, so the next gesture starts with the tabs again.
                isDispatchOther = false;
                break;
        }
        if (isDispatchOther) return false;
        return super.dispatchTouchEvent(ev);
    }
}
