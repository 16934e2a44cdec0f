/*
 * Draws a speaker icon whose sound waves follow a progress value. setProgress turns progress into
 * a fraction of maxProgress and asks for a redraw, and onSizeChanged stores the size along with a
 * 90% drawing area. onDraw builds the body, the cone and the waves around the view's centre, and
 * at a fraction of 0.02 or less it draws a cross in place of the two wave arcs.
 */
package com.zenvorio.player.ylplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class SoundView extends View {

    private Paint paint;
    private Path path;
    private float width;
    private float height;
    private float safeWidth;
    private float safeHeight;

    private float maxProgress = 1f;
    private float progress = 0f;
    private float percent = 0f;
    private int color = Color.WHITE;

    public SoundView(Context context) {
        this(context, null);
    }

    public SoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();
    }

    /**
     * Takes effect at the next draw, since no redraw is requested here.
     */
    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Capped only from above: with maxProgress 15, progress 20 gives 1.0 and progress 6 gives
        // 0.4. Negative progress stays negative and draws the cross.
        this.percent = (progress > maxProgress ? maxProgress : progress) / maxProgress;

        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        this.width = w;
        this.height = h;

        this.safeWidth = w * 0.9f;
        this.safeHeight = h * 0.9f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        canvas.translate(width/2f, height/2f);

        float halfWidth = safeWidth/2f;
        // Example for a 40px square view: the safe size is 36, halfWidth 18 and halfHeight 27. The
        // body spans x -18..0 and y ±6.75, the cone widens to ±13.5 at x 0, and the arcs have
        // radii 6.75 and 13.5.
        float halfHeight = safeHeight*3f/4f;

        canvas.drawRoundRect(-halfWidth, -halfHeight/4f, 0f, halfHeight/4f, 6f, 6, paint);
        path.reset();
        path.moveTo(-halfWidth*2/3f, -halfHeight/4f);
        path.lineTo(0f, -halfHeight/2f);
        path.lineTo(0f, halfHeight/2f);
        path.lineTo(-halfWidth*2/3f, halfHeight/4f);
        path.close();

        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(10);
        canvas.drawPath(path, paint);

        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6f);
        // Saved so that restore undoes the 4px shifts applied to the waves or the cross.
        canvas.save();
        canvas.translate(4f, 0f);

        if (percent <= 0.02) {
            canvas.translate(4f, 0f);
            canvas.drawLine(0f, -halfHeight/4f, halfHeight/2f, halfHeight/4f, paint);
            canvas.drawLine(halfHeight/2f, -halfHeight/4f, 0f, halfHeight/4f, paint);
        } else {
            // The inner arc's alpha is 128 at zero and reaches the 255 cap from a fraction of 0.5
            // upward.
            paint.setAlpha((int) Math.min(255f, 255f*percent+128f));
            canvas.drawArc(-halfHeight/4, -halfHeight/4, halfHeight/4, halfHeight/4, -45f, 90f, false, paint);
            canvas.translate(4f, 0f);
            // The outer arc stays at alpha 128 up to a fraction of 0.5 and then rises: 0.75 gives
            // (int)191.75 = 191, and 1.0 gives 255.
            paint.setAlpha(percent > 0.5 ? (int) (128 + 255 * (percent - 0.5)) : 128);
            canvas.drawArc(-halfHeight/2, -halfHeight/2, halfHeight/2, halfHeight/2, -45f, 90f, false, paint);
        }
        canvas.restore();
    }
}
