/*
 * Draws a sun-shaped brightness icon around the centre of the view: a circle whose stroke thickens
 * with progress, plus eight rays on an outer ring that grow longer, thicker and turn as progress
 * rises. setProgress derives the ray sizes and the rotation from progress divided by mMaxProgress
 * and asks for a redraw. onSizeChanged fixes the two radii from the width, and onDraw combines
 * these values with the circle stroke it works out from percent.
 */
package com.zenvorio.player.ylplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.zenvorio.common.Util;

public class SunView extends View {

    private Paint mPaint;
    private Paint mExPaint;
    private float mProgress;
    private float mMaxProgress = 1f;
    // 太阳发光的范围
    private int lineHeight = MIN_LINE_HEIGHT;
    private int lineWidth = 3;

    // 中心白色实心圆的范围
    private float circleWidth = MIN_CIRCLE_WIDTH;
    private float inCircleRadius;
    private float exCircleRadius;
    private float percent;
    private int originalWidth;
    private int color = Color.WHITE;

    private Path circlePath;
    private float startAngle = 0f;

    private float maxWidth;

    public static final float MIN_CIRCLE_WIDTH = 2f;
    public static final int MIN_LINE_HEIGHT = Util.Size.dp2px(1);
    public static final int MAX_LINE_HEIGHT = Util.Size.dp2px(3);

    private final RectF rectF = new RectF();

    public SunView(Context context) {
        this(context, null);
    }

    public SunView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    public void setMaxProgress(float maxProgress) {
        mMaxProgress = maxProgress;
    }

    /**
     * Unlike SoundView, percent has no upper clamp here. Example at percent 0.5: lineHeight is 1dp
     * plus half the 2dp span, cut to whole pixels; lineWidth is (int)4.5 = 4; and the rays turn by
     * 180 degrees.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        percent = progress/mMaxProgress;
        lineHeight = (int) (MIN_LINE_HEIGHT + (MAX_LINE_HEIGHT-MIN_LINE_HEIGHT)*percent);
        lineWidth = (int) (3f + percent*3);
        startAngle = percent * 360f;

        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(5f);
        mPaint.setStyle(Paint.Style.STROKE);

        mExPaint = new Paint();
        mExPaint.setAntiAlias(true);
        mExPaint.setStyle(Paint.Style.STROKE);
        mExPaint.setStrokeWidth(lineWidth);
        mExPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        this.originalWidth = w;
        maxWidth = w * 0.9f;

        inCircleRadius = maxWidth/2 * 0.36f;
        // The outer ring sits halfway between the inner circle and the 90% edge. For w 100:
        // maxWidth is 90, inCircleRadius is 16.2 and exCircleRadius is 16.2 + 28.8/2 = 30.6.
        exCircleRadius = inCircleRadius + (maxWidth / 2 - inCircleRadius) * 0.5f;

        circlePath = new Path();
        circlePath.addArc(new RectF(-exCircleRadius, -exCircleRadius, exCircleRadius, exCircleRadius), 0, 360f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(color);

        mExPaint.setColor(color);
        // The width is used for both axes, so the icon is placed as it would be in a square view.
        canvas.translate(originalWidth/2f, originalWidth/2f);
        // The inset below keeps the stroke inside the inner radius. With radius 16.2 at percent 0,
        // the stroke is 8.1 wide and draws a ring from 8.1 to 16.2; at percent 0.5 it is 16.2 wide
        // and fills the disc.
        circleWidth = Math.max(MIN_CIRCLE_WIDTH, inCircleRadius/2f + inCircleRadius*percent);
        mPaint.setStrokeWidth(circleWidth);
        // Alpha starts at 128 and reaches the 255 cap from a percent of about 0.5.
        mPaint.setAlpha(Math.min(255, (int)(255f*percent+128f)));
        rectF.set(-inCircleRadius, -inCircleRadius, inCircleRadius, inCircleRadius);
        rectF.inset(circleWidth/2f, circleWidth/2f);
        canvas.drawArc(rectF, 0f, 360f, true, mPaint);

        canvas.save();
        canvas.rotate(startAngle);

        mExPaint.setStrokeWidth(lineWidth);
        mExPaint.setAlpha(Math.min(255, (int)(255f*percent+128f)));
        // Each pass turns another 45 degrees before drawing, so the eight rays fall at
        // startAngle+45 through startAngle+360. Each ray is a round-capped point plus a line from
        // the ring outward by lineHeight.
        for (int i=0; i< 8; i++) {
            canvas.rotate(45f);
            canvas.drawPoint(0f, -exCircleRadius, mExPaint);
            canvas.drawLine(0f, -exCircleRadius, 0f, -exCircleRadius-lineHeight, mExPaint);
        }
        canvas.restore();
    }
}
