/*
 * Collects a corner radius and a fill color; each build makes a new rectangle drawable, so
 * drawables from one builder share no state.
 */
package com.zenvorio.common.ui.view;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

/**
 * Builds a rounded, solid-filled GradientDrawable.
 */
public class GradientDrawableBuilder {

    /**
     * Both fields default to 0: square corners, and color 0, which is fully transparent.
     */
    private float cornerRadius;
    private int solidColor;

    public static GradientDrawableBuilder newBuilder() {
        return new GradientDrawableBuilder();
    }

    /**
     * Radius in pixels, the same on all four corners.
     */
    public GradientDrawableBuilder cornerRadius(int px) {
        // The int is widened to float for setCornerRadius.
        cornerRadius = px;
        return this;
    }

    public GradientDrawableBuilder solidColor(@ColorInt int color) {
        solidColor = color;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(solidColor);
        return drawable;
    }
}
