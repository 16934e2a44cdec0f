/*
 * Image view for a video frame. FIT_XY first stretches the frame to the view, and then on every
 * draw it is rescaled about its center with scaleX or scaleY to restore the image's shape. The
 * lowest bit of the global player config's surface mode picks whether the image always fits inside
 * the view or fills it when the two shapes are close.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zenvorio.player.ylplayer.YLPlayerConfig;

public class VideoImageView extends AppCompatImageView {

    public VideoImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public VideoImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public VideoImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
        //图像的宽高
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        float imgRatio = 1.0f * intrinsicHeight / intrinsicWidth;
        float viewRatio = 1.0f * getHeight() / getWidth();
        //填充模式的最低位决定缩放方式
        if ((YLPlayerConfig.config.getVideoSurfaceModel() & 1) != 0) {
            // Fill mode: shapes within the limits below are enlarged past the view's edges, while
            // very different shapes are shrunk to fit.
            if (imgRatio > viewRatio) {
                if (viewRatio < imgRatio * 0.8) {
                    float scaleX = 1.0f * getHeight() * intrinsicWidth / intrinsicHeight / getWidth();
                    // The MAX_VALUE checks stop on an infinite scale, as when the view has zero
                    // width or height.
                    if (scaleX > Float.MAX_VALUE) return;
                    setScaleY(1);
                    setScaleX(scaleX);
                } else {
                    // Holds the fitted height in pixels. Divided by the view height it gives
                    // imgRatio / viewRatio, which is above 1 here.
                    float scaleY = 1.0f * intrinsicHeight * getWidth() / intrinsicWidth;
                    if (scaleY / getHeight() > Float.MAX_VALUE) return;
                    setScaleY(scaleY / getHeight());
                    setScaleX(1);
                }
            } else {
                if (imgRatio < viewRatio) {
                    // A tall image, whose height is over 1.45 times its width, is widened past the
                    // edges; a wider one is shrunk vertically to fit.
                    if (imgRatio > 1.45) {
                        float scaleX = 1.0f * intrinsicWidth * getHeight() / intrinsicHeight;
                        if ((scaleX / getWidth() > Float.MAX_VALUE)) return;
                        setScaleX(scaleX / getWidth());
                        setScaleY(1);
                    } else {
                        float scaleY = 1.0f * getWidth() * intrinsicHeight / intrinsicWidth / getHeight();
                        setScaleX(1);
                        if (scaleY > Float.MAX_VALUE) return;
                        setScaleY(scaleY);
                    }
                }
            }
        } else {
            if (imgRatio > viewRatio) {
                // Fit mode: a taller image is narrowed by viewRatio / imgRatio and keeps the full
                // height.
                float scaleX = 1.0f * getHeight() * intrinsicWidth / intrinsicHeight / getWidth();
                if (scaleX > Float.MAX_VALUE) return;
                setScaleY(1);
                setScaleX(scaleX);
            } else {
                // Equal ratios skip both branches, leaving the scales as the last draw set them.
                if (imgRatio < viewRatio) {
                    // Example: a 1920x1080 frame in a 1080x1920 view gives 1080*1080/1920/1920 ≈
                    // 0.316, so the frame shows at 1080 by about 607 pixels, centered.
                    float scaleY = 1.0f * getWidth() * intrinsicHeight / intrinsicWidth / getHeight();
                    if (scaleY > Float.MAX_VALUE) return;
                    setScaleY(scaleY);
                    setScaleX(1);
                }
            }
        }
    }
}
