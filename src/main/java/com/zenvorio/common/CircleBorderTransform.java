/*
 * A Glide transformation that crops a bitmap to a centred square, paints it as a circle, and
 * strokes a border ring of the configured width and colour just inside the edge. The border Paint
 * is built once in the constructor and reused for every transform.
 */
package com.zenvorio.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class CircleBorderTransform implements Transformation<Bitmap> {

    private Paint mBorderPaint;
    private float mBorderWidth;

    public CircleBorderTransform(int borderWidth, int borderColor) {
        mBorderWidth = borderWidth;
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    private Bitmap circleCrop(@NonNull Context context, Bitmap source) {
        if (source == null) {
            return null;
        }

        BitmapPool pool = Glide.get(context).getBitmapPool();

        // The square side is the shorter edge minus half the border width, and the crop is
        // centred: a 200x100 source with border 4 gives size 98 and offsets 51 and 1.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
        int deltaWidth = source.getWidth() - size;
        int deltaHeight = source.getHeight() - size;

        source = Bitmap.createBitmap(source, deltaWidth / 2, deltaHeight / 2, size, size);

        // A pooled bitmap of the right size is reused when one is available; otherwise a new one
        // is allocated.
        Bitmap recyclable = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (recyclable == null) {
            recyclable = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(recyclable);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        if (mBorderPaint != null) {
            // The ring is centred half a stroke inside the circle, so with radius 49 and width 4
            // it covers radii 45 to 49 and stays within the bitmap.
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2, mBorderPaint);
        }

        return recyclable;
    }

    @Override
    @NonNull
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        // The output size comes from the source bitmap, not from outWidth or outHeight.
        return BitmapResource.obtain(circleCrop(context, resource.get()), Glide.get(context).getBitmapPool());
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
