// Stand-in for MagicIndicator's CommonNavigator (no registry serves the library). Written from the app's callers: a
// horizontal row of title views from its adapter, with the adapter's indicator drawn over them. The pager callbacks
// (passed on by MagicIndicator) drive the titles' onEnter/onLeave/onSelected/onDeselected and the indicator.
// In adjust mode the titles share the width evenly; otherwise they keep their own width and the row scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls the title row only when a page is selected or on layout, centring the selected title.
 * MagicIndicator's CommonNavigator by default moves the row along with each pager scroll step, and
 * it has options this class lacks, such as the scroll pivot, follow-touch and skim-over.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private float[] enterPercents = new float[0];
    private int selected;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float lastScrollPosition;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        if (adapter != null) build();
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) return;
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        indicator = null;
        int count = adapter == null ? 0 : adapter.getCount();
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setFillViewport(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            titleContainer.addView((View) title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (adapter != null) indicator = adapter.getIndicator(context);
        if (indicator != null) {
            // Added after the titles, so the indicator is drawn over them. In MagicIndicator the
            // indicator sits beneath the titles unless indicatorOnTop is set, and this stub has no
            // setter for that.
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        scrollView.addView(content, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        selected = Math.max(0, Math.min(selected, count - 1));
        enterPercents = new float[count];
        for (int i = 0; i < count; i++) {
            enterPercents[i] = Float.NaN;
            if (i == selected) {
                titles.get(i).onSelected(i, count);
            } else {
                titles.get(i).onDeselected(i, count);
            }
        }
        showPage(selected);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null) {
            List<RectF> bounds = new ArrayList<>();
            for (IPagerTitleView title : titles) {
                View v = (View) title;
                bounds.add(new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
            }
            indicator.onPositionDataProvide(bounds);
        }
        scrollToTitle(selected, false);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        if (count == 0) return;
        float scrollPosition = position + positionOffset;
        boolean leftToRight = scrollPosition >= lastScrollPosition;
        lastScrollPosition = scrollPosition;
        for (int i = 0; i < count; i++) {
            float percent = i == position ? 1f - positionOffset : (i == position + 1 ? positionOffset : 0f);
            setEnterPercent(i, percent, leftToRight);
        }
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        int count = titles.size();
        if (count == 0 || position < 0 || position >= count) return;
        int old = selected;
        selected = position;
        if (old != position) {
            if (old < count) titles.get(old).onDeselected(old, count);
            titles.get(position).onSelected(position, count);
        }
        // Without a scroll in progress no onPageScrolled may follow, so the new page is shown at once.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) showPage(position);
        scrollToTitle(position, true);
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private void showPage(int position) {
        int count = titles.size();
        if (count == 0) return;
        boolean leftToRight = position >= lastScrollPosition;
        lastScrollPosition = position;
        for (int i = 0; i < count; i++) {
            setEnterPercent(i, i == position ? 1f : 0f, leftToRight);
        }
        if (indicator != null) indicator.onPageScrolled(position, 0f, 0);
    }

    private void setEnterPercent(int index, float percent, boolean leftToRight) {
        float old = enterPercents[index];
        if (old == percent) return;
        enterPercents[index] = percent;
        if (Float.isNaN(old) ? percent == 1f : percent > old) {
            titles.get(index).onEnter(index, titles.size(), percent, leftToRight);
        } else {
            titles.get(index).onLeave(index, titles.size(), 1f - percent, leftToRight);
        }
    }

    private void scrollToTitle(int index, boolean smooth) {
        if (adjustMode || scrollView == null || index >= titles.size()) return;
        View v = (View) titles.get(index);
        int x = v.getLeft() + v.getWidth() / 2 - scrollView.getWidth() / 2;
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }
}
