/*
 * Sizes the pager to one registered page: pages hand in their root view by index, resetHeight
 * picks the index and asks for layout, and onMeasure measures that view to set the pager's height.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager as tall as the page it shows. Pages register their root view by index
 * (setObjectForPosition); resetHeight switches to another page's height.
 */
public class AutoHeightViewPager extends ViewPager {
    /**
     * Views by page index; a later call with the same index replaces the earlier view.
     */
    private final SparseArray<View> mPageViews = new SparseArray<>();
    /**
     * Starts at 0, so the first page's height applies until resetHeight is called.
     */
    private int mCurrentPosition;

    public AutoHeightViewPager(@NonNull Context context) {
        super(context);
    }

    public AutoHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        mPageViews.put(position, view);
    }

    public void resetHeight(int position) {
        mCurrentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = mPageViews.get(mCurrentPosition);
        // With no view for the index the pager keeps the height its parent gave.
        if (page != null) {
            // The page is measured at the pager's width with unbounded height to learn how tall it
            // wants to be.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
