/*
 * Scales the title view linearly with the indicator's enter and leave fractions, from minScale to
 * 1 and back, alongside the colour change done by its base.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Tab title that, on top of the colour blend of its base, grows to full size as its page comes in
 * and shrinks to minScale as it goes out.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private final float mMinScale;

    public ScaleTransitionPagerTitleView(Context context, float minScale) {
        super(context);
        mMinScale = minScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // With minScale 0.8, an enterPercent of 0.5 gives 0.8 + 0.2 × 0.5 = 0.9.
        float scale = mMinScale + (1f - mMinScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The mirror of onEnter: with minScale 0.8, a leavePercent of 0.5 gives 1 − 0.2 × 0.5 =
        // 0.9, and 1 gives 0.8.
        float scale = 1f - (1f - mMinScale) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
