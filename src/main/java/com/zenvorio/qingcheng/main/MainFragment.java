/*
 * Home screen with two swipeable pages, a recommendation feed and a followed-movies list, under a
 * tab strip. initView builds a pager adapter that holds one VideoFragment and one FollowFragment.
 * It then attaches a CommonNavigator, driven by mCommonNavigatorAdapter, to the indicator and
 * binds the indicator to the pager, so swipes and tab taps stay in step.
 */
package com.zenvorio.qingcheng.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.follow.FollowFragment;
import com.zenvorio.qingcheng.main.video.VideoFragment;
import com.zenvorio.qingcheng.search.SearchActivity;
import com.zenvorio.qingcheng.widget.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MainFragment extends YLBaseFragment<MainPresenter> {

    public MagicIndicator indicator;
    public ViewPager viewPager;
    public FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Titles are indexed by page position, so their order must match getItem: index 0 is the
     * recommendation page and 1 the followed page.
     */
    public CommonNavigatorAdapter mCommonNavigatorAdapter = new CommonNavigatorAdapter() {

        private String[] titles = {"推荐", "在追"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context, 0.8f);
            simplePagerTitleView.setText(titles[index]);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            // Unselected titles are white with partial alpha; the selected one is fully opaque
            // white.
            simplePagerTitleView.setNormalColor(0xccffffff);
            simplePagerTitleView.setSelectedColor(0xffffffff);
            simplePagerTitleView.setShadowLayer(1, 1, 1, 0x99000000);
            // The click reads the viewPager field when it fires and switches to the page at this
            // title's index.
            simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setLineHeight(Util.Size.dp2px(2.0F));
            indicator.setRoundRadius(Util.Size.dp2px(2.0F));
            indicator.setLineWidth(Util.Size.dp2px(16.0F));
            // MODE_EXACTLY holds the underline at the fixed 16dp width set above instead of the
            // title's width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setColors(0xffffffff);
            return indicator;
        }
    };

    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView(LayoutInflater inflater) {
        // Inflated without a parent, so the XML root's layout parameters are not applied; the lint
        // warning for that is suppressed.
        return inflater.inflate(R.layout.fragment_main, null);
    }

    @Override
    public void initView(View viewRoot) {
        viewRoot.findViewById(R.id.image_search).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                SearchActivity.startSelf(getActivity());
            }
        });
        // The search button gets a click handler but is then hidden, so the handler cannot fire
        // while the button stays GONE.
        viewRoot.findViewById(R.id.image_search).setVisibility(View.GONE);
        viewPager = viewRoot.findViewById(R.id.viewpager);
        // Only the visible page is resumed; the other page stays at most started.
        fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Both pages are created once along with the adapter, and getItem returns these same
            // instances on every call.
            public final Fragment recommend = new VideoFragment(), follow = new FollowFragment();

            @Override
            public @NonNull
            Fragment getItem(int position) {
                if (position == 0) {
                    return recommend;
                }
                return follow;
            }

            @Override
            public int getCount() {
                // Must equal the number of titles in the navigator adapter, or tabs and pages fall
                // out of step.
                return 2;
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        indicator = viewRoot.findViewById(R.id.main_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(mCommonNavigatorAdapter);
        // With adjust mode off, tabs keep their own widths instead of splitting the strip evenly.
        commonNavigator.setAdjustMode(false);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
