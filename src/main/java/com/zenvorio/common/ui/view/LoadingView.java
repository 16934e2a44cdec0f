/*
 * Draws a 270-degree arc whose start angle an endless one-second linear animator sweeps from 0 to
 * 360, redrawing every frame. updateAnimation is the one place that starts or stops it; it runs on
 * attach and on any visibility change of this view or an ancestor. Detaching always cancels. With
 * autoStart false nothing here starts the animator, so the arc stays at angle 0.
 */
package com.zenvorio.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvorio.common.R;

/**
 * A spinning arc. With autoStart (the default) it turns whenever it is attached and visible.
 */
public class LoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final boolean autoStart;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private float angle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        // Read from XML with a default of true; final, so it cannot change for the view's life.
        autoStart = a.getBoolean(R.styleable.LoadingView_autoStart, true);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The default stroke color, which setColor replaces.
        paint.setColor(0xFFFF865C);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void setColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 32dp in pixels, e.g. 96 px at density 3; resolveSize keeps an exact
        // spec and caps at an at-most spec.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the smaller side, but at least 2 px; a 96 px square gives 9.6.
        float stroke = Math.max(2f, size / 10f);
        paint.setStrokeWidth(stroke);
        // A square of side size is centred and inset by the stroke on each side, so the half of
        // the stroke drawn outside the oval still fits; for 96 by 96 the oval runs from 9.6 to
        // 86.4.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(oval, angle, 270f, false, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (animator == null) {
            return; // a visibility change while the View constructor still runs
        }
        // isShown needs this view and every ancestor visible while attached to a window.
        boolean run = autoStart && isAttachedToWindow() && isShown();
        // The isStarted checks keep repeated calls from restarting the animator and snapping the
        // angle back to 0.
        if (run && !animator.isStarted()) {
            animator.start();
        } else if (!run && animator.isStarted()) {
            animator.cancel();
        }
    }
}
