// Stand-in for MagicIndicator's IPagerIndicator (no registry serves the library). The view a CommonNavigator draws
// over its titles; it gets the titles' bounds and the pager's scroll position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Bounds of each title, in the indicator's own coordinates. */
    void onPositionDataProvide(List<RectF> titleBounds);
}
