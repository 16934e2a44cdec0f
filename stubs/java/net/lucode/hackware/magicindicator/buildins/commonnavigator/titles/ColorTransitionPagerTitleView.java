// Stand-in for MagicIndicator's ColorTransitionPagerTitleView (no registry serves the library). A
// SimplePagerTitleView whose text colour blends from the normal to the selected colour as its page scrolls in, and
// back as it scrolls out. Subclasses (e.g. a scaling title) override onEnter/onLeave and call super.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator COLOR_EVALUATOR = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The colour follows onEnter/onLeave, which the navigator also calls when a page is selected.
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) COLOR_EVALUATOR.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) COLOR_EVALUATOR.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
