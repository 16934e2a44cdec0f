/*
 * Computes its own size from the width it is given, falling back to normal image measuring when
 * the height is fixed or there is no width bound.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Cover image whose height follows its width at the poster ratio of 4:3 (height to width), so
 * grid cells keep one shape before and after the picture arrives. A height fixed in the layout
 * is kept as it is.
 */
public class RatioImageView extends AppCompatImageView {
    private static final float RATIO = 4f / 3f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width has no usable size to scale from, so the normal measuring is used.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The whole available width is taken, even under AT_MOST; for 300 px the height is
        // round(300 × 4 / 3) = 400 px.
        setMeasuredDimension(width, Math.round(width * RATIO));
    }
}
