// Stand-in for MagicIndicator's LinePagerIndicator (no registry serves the library). Written from the app's callers:
// draws a (rounded) line under the shown title and slides it between titles as the pager scrolls. The app reads the
// private fields mLineRect and mPaint by reflection, so those names stay.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * Takes title bounds as RectF and colours as int varargs, where MagicIndicator's
 * LinePagerIndicator takes PositionData and Integer varargs.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator COLOR_EVALUATOR = new ArgbEvaluator();

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int[] colors = new int[0];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<RectF> titleBounds;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateLine();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        updateLine();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        updateLine();
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        updateLine();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
        updateLine();
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
        updateLine();
    }

    /** One colour per page, repeated; the line blends between them while scrolling. */
    public void setColors(int... colors) {
        this.colors = colors == null ? new int[0] : colors;
        updateLine();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        updateLine();
    }

    @Override
    public void onPositionDataProvide(List<RectF> titleBounds) {
        this.titleBounds = titleBounds;
        updateLine();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, roundRadius, roundRadius, mPaint);
    }

    private void updateLine() {
        if (colors.length > 0) {
            int from = colors[Math.abs(position) % colors.length];
            int to = colors[Math.abs(position + 1) % colors.length];
            mPaint.setColor((Integer) COLOR_EVALUATOR.evaluate(positionOffset, from, to));
        }
        if (titleBounds != null && !titleBounds.isEmpty()) {
            // A position past either end reuses the nearest title's bounds, so the line stops at
            // the last title. The library instead imagines a title beyond the end and slides the
            // line toward it.
            RectF current = titleBounds.get(Math.max(0, Math.min(position, titleBounds.size() - 1)));
            RectF next = titleBounds.get(Math.max(0, Math.min(position + 1, titleBounds.size() - 1)));
            float currentLeft = lineLeft(current), nextLeft = lineLeft(next);
            float currentRight = lineRight(current), nextRight = lineRight(next);
            mLineRect.left = currentLeft + (nextLeft - currentLeft) * startInterpolator.getInterpolation(positionOffset);
            mLineRect.right = currentRight + (nextRight - currentRight) * endInterpolator.getInterpolation(positionOffset);
            mLineRect.bottom = getHeight() - yOffset;
            mLineRect.top = mLineRect.bottom - lineHeight;
        }
        invalidate();
    }

    private float lineLeft(RectF title) {
        // Any mode but MODE_EXACTLY spans the title's edges. So mode 1, the library's
        // MODE_WRAP_CONTENT that fits the line to the text, acts here like MODE_MATCH_EDGE.
        return mode == MODE_EXACTLY ? title.centerX() - lineWidth / 2 : title.left;
    }

    private float lineRight(RectF title) {
        return mode == MODE_EXACTLY ? title.centerX() + lineWidth / 2 : title.right;
    }
}
