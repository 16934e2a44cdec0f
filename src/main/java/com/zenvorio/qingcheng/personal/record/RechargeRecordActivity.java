/*
 * Hosts two swipeable record pages under a tab strip, with 阅点 records first and VIP records
 * second. initView builds a pager adapter that holds one instance of each fragment, then a
 * CommonNavigator fed by mCommonNavigatorAdapter. ViewPagerHelper.bind ties the strip to the
 * pager, so swiping moves the underline and tapping a title moves the pager. Page order in getItem
 * and title order in titles must match, because the strip's index is used directly as the pager
 * position.
 */
package com.zenvorio.qingcheng.personal.record;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.record.vip.VipRecordFragment;
import com.zenvorio.qingcheng.personal.record.yuedian.YueDianRecordFragment;
import com.zenvorio.qingcheng.widget.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 充值记录
 */
public class RechargeRecordActivity extends YLBaseActivity<RechargeRecordPresenter> {

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, RechargeRecordActivity.class);
        context.startActivity(intent);
    }

    private TextView mTitle;

    public ViewPager viewPager;
    public MagicIndicator indicator;
    public FragmentPagerAdapter fragmentPagerAdapter;

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_recharge_record, null);
    }

    @Override
    public void initView(View viewRoot) {
        ImmersionBar.with(this)
                .transparentStatusBar() //透明状态栏，不写默认透明色
                .statusBarDarkFont(true) //5.0以上系统状态栏深色字体、图标
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR) // 显示导航栏
                .navigationBarColor(R.color.white)
                .init();
        viewRoot.findViewById(R.id.title_back).setOnClickListener(view -> finish());
        mTitle = viewRoot.findViewById(R.id.title_name);
        mTitle.setText(getString(R.string.account_recharge_record));

        viewPager = viewRoot.findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment reaches the
        // resumed state; the other page is held at STARTED.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            // Both fragments are created once per adapter and returned on every getItem call, so
            // this adapter never builds a second instance of either page.
            public final Fragment yueDian = new YueDianRecordFragment();
            public final Fragment vip = new VipRecordFragment();

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the VIP page; with getCount returning 2, that
                // is only position 1.
                if (position == 0) {
                    return yueDian;
                } else {
                    return vip;
                }
            }

            @Override
            public int getCount() {
                // Must stay equal to titles.length in the navigator adapter, or a tab would point
                // at a page that does not exist, or a page would have no tab.
                return 2;
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        indicator = viewRoot.findViewById(R.id.indicator);
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the strip's width instead of letting
        // the strip scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(mCommonNavigatorAdapter);
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Created in a field initializer, so it already exists when initView hands it to the
     * navigator.
     */
    public CommonNavigatorAdapter mCommonNavigatorAdapter = new CommonNavigatorAdapter() {
        private String[] titles = {"阅点记录", "VIP记录"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context,0.8f);
            scaleTransitionPagerTitleView.setText(titles[index]);
            scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            scaleTransitionPagerTitleView.setNormalColor(0xFF999999);
            scaleTransitionPagerTitleView.setSelectedColor(0xFF222222);
            scaleTransitionPagerTitleView.setShadowLayer(1, 1, 1, 0x99000000);
            scaleTransitionPagerTitleView.setGravity(Gravity.CENTER);
            // index is the page position, so tapping a title switches the pager to the matching
            // fragment.
            scaleTransitionPagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));

            return scaleTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setLineHeight(Util.Size.dp2px(2));
            linePagerIndicator.setRoundRadius(Util.Size.dp2px(2));
            // MODE_EXACTLY draws the line at this fixed 16dp width under the selected title,
            // rather than matching the title's width.
            linePagerIndicator.setLineWidth(Util.Size.dp2px(16));
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setColors(0xFF000000);
            return linePagerIndicator;
        }
    };

}
