/*
 * Clips its children at draw time. dispatchDraw builds a rounded-rectangle path the size of the
 * view, clips the canvas to it, draws the children, then restores the canvas.
 */
package com.zenvorio.player.ylplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that clips its children to rounded corners of the given radius (px; 0 = square).
 */
public class RoundFrameLayout extends FrameLayout {

    /**
     * The path and rect are reused on every draw, so drawing a frame allocates nothing new.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int radius = 0;

    public RoundFrameLayout(Context context) {
        super(context);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        // Only a real change of radius triggers a redraw.
        if (this.radius != radius) {
            this.radius = radius;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A radius of 0 or less skips the clip entirely and draws the children as usual.
        if (radius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring to this count undoes the clip, so it does not affect anything drawn
        // after the children.
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
