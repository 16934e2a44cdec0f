/*
 * Builds the theater screen: a horizontally scrolling tab strip bound to a ViewPager whose pages
 * come from TheaterPageAdapter. initView finds the views, wires retry to presenter.initData and
 * calls initTabLayout, which builds the navigator adapter and the page adapter over the same
 * mTabList. When the presenter delivers tabs through onGetData, that list is refilled in place and
 * both adapters are notified, so the strip and the pages stay in step. A shadow view is shown only
 * while the pager is more than two pages from the last tab.
 */
package com.zenvorio.qingcheng.theater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.common.ui.view.LoadingView;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.search.SearchActivity;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;
import com.zenvorio.qingcheng.widget.ScaleTransitionPagerTitleView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TheaterFragment extends YLBaseFragment<TheaterPresenter> {

    /**
     * Assigned in initView and never shown or hidden anywhere in this class.
     */
    public LoadingView mLoadingView;
    public DefaultPageView mViewError;


    private ImageView mShadowView;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private TheaterPageAdapter mPageAdapter;
    private CommonNavigatorAdapter mCommonNavigatorAdapter = null;
    /**
     * One list is shared by the navigator adapter and TheaterPageAdapter. It is final and changed
     * only in place by onGetData, so both adapters always see the same instance.
     */
    private final List<TheaterTabInfoBean> mTabList = new ArrayList<>();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        // Inflated with a null root, so the root's layout attributes are not resolved against a
        // parent at this point.
        return inflater.inflate(R.layout.fragment_theater, null);
    }

    @Override
    public void initView(View viewRoot) {
        mMagicIndicator = viewRoot.findViewById(R.id.indicator);
        mViewPager = viewRoot.findViewById(R.id.theater_viewpager);
        mShadowView = viewRoot.findViewById(R.id.view_shadow);

        mLoadingView = viewRoot.findViewById(R.id.view_loading);
        mViewError = viewRoot.findViewById(R.id.view_error);

        // Retry reloads the whole tab list through the presenter, not just a single page.
        mViewError.setOnRefreshClick(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                presenter.initData();
            }
        });

        viewRoot.findViewById(R.id.iv_search).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                SearchActivity.startSelf(getActivity());
            }
        });

        // The search button gets a listener above but is then hidden, so that listener fires only
        // if something makes the button visible again.
        viewRoot.findViewById(R.id.iv_search).setVisibility(View.GONE);

        initTabLayout();
    }

    private void initTabLayout() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // With adjust mode off, tabs keep their natural width and the strip scrolls, instead of
        // the tabs being stretched to split the strip evenly.
        commonNavigator.setAdjustMode(false);

        mCommonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows mTabList, so the strip stays empty until onGetData fills the
                // list.
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context, 0.8f);
                // Unselected titles use the normal color and the current tab the selected color.
                // Text is 22sp bold with 12dp of padding on each side.
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_222222));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                int padding = UIUtil.dip2px(context, 12);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setGravity(Gravity.CENTER);
                // A view keeps only one click listener, so the OnTimeClickListener set a few lines
                // below replaces this lambda and is what handles taps.
                simplePagerTitleView.setOnClickListener(tab -> {
                    mViewPager.setCurrentItem(index, false);

                });
                simplePagerTitleView.setText(mTabList.get(index).getDisplayName());
                simplePagerTitleView.setOnClickListener(new OnTimeClickListener() {
                    @Override
                    public void onTimeClick(View v) {
                        // Passing false switches pages without the smooth-scroll animation.
                        mViewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Subclass that repaints the line with a LinearGradient by reading
                // LinePagerIndicator's private mLineRect and mPaint through reflection. Both
                // gradient stops use the same color, so the line comes out as one solid color.
                LinePagerIndicator indicator = new LinePagerIndicator(context) {
                    @SuppressLint("DrawAllocation")
                    @Override
                    public void onDraw(Canvas canvas) {
                        try {
                            Field mLineRectField = LinePagerIndicator.class.getDeclaredField("mLineRect");
                            mLineRectField.setAccessible(true);

                            Field mPaintField = LinePagerIndicator.class.getDeclaredField("mPaint");
                            mPaintField.setAccessible(true);

                            RectF mLineRect = (RectF) mLineRectField.get(this);
                            Paint mPaint = (Paint) mPaintField.get(this);

                            // If either field reads as null, only the stock drawing is used.
                            if (mLineRect != null && mPaint != null) {
                                // The gradient runs from the rect's top-left corner to its
                                // bottom-right corner and clamps beyond those edges.
                                LinearGradient shader = new LinearGradient(
                                        mLineRect.left,
                                        mLineRect.top,
                                        mLineRect.right,
                                        mLineRect.bottom,
                                        new int[]{Color.parseColor("#FF865C"), Color.parseColor("#FF865C")},
                                        null,
                                        Shader.TileMode.CLAMP
                                );
                                mPaint.setShader(shader);
                                // The corner radius is the 1dp set through setRoundRadius below.
                                canvas.drawRoundRect(mLineRect, getRoundRadius(), getRoundRadius(), mPaint);
                            } else {
                                super.onDraw(canvas);
                            }
                        } catch (NoSuchFieldException e) {
                            // If a field is not found, the error is logged and drawing still
                            // reaches super.onDraw below.
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }

                        // This runs on every path, including after the custom drawRoundRect, so
                        // the stock drawing uses the paint whose shader was just set.
                        super.onDraw(canvas);
                    }
                };
                // MODE_EXACTLY draws the line at exactly the 16dp set by setLineWidth, instead of
                // matching the title width. The y offset of 5 is passed without dp conversion.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(5);
                indicator.setLineWidth(Util.Size.dp2px(16f));
                indicator.setLineHeight(Util.Size.dp2px(2f));
                indicator.setRoundRadius(Util.Size.dp2px(1f));
                // Different interpolators for the start and end edges make the line stretch and
                // then shrink as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        };

        commonNavigator.setAdapter(mCommonNavigatorAdapter);
        mMagicIndicator.setNavigator(commonNavigator);

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mPageAdapter = new TheaterPageAdapter(this.getChildFragmentManager(), mTabList);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The shadow shows while the leftmost page is more than two from the last. With 5
                // tabs it is visible at positions 0 to 2 and gone at 3 and 4. With fewer than 3
                // tabs it is gone as soon as scrolling starts.
                mShadowView.setVisibility(position < mTabList.size() - 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Binding forwards pager scroll and selection events to the indicator, so the titles and
        // the line follow swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    public void onGetData(List<TheaterTabInfoBean> list) {
        // Clearing and then refilling keeps the list instance that both adapters hold. An empty
        // input list empties both the strip and the pages.
        mTabList.clear();
        mTabList.addAll(list);
        // Both adapters are notified so that the strip and the pager agree on the tab count.
        mCommonNavigatorAdapter.notifyDataSetChanged();
        mPageAdapter.notifyDataSetChanged();
    }
}
