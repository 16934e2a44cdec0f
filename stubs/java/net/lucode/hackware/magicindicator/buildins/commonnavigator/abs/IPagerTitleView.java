// Stand-in for MagicIndicator's IPagerTitleView (no registry serves the library). A title view in a CommonNavigator;
// onEnter/onLeave report how far the page of this title is (becoming) the shown one, from 0 to 1.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
