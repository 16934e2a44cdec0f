/*
 * Hosts the recharge screen. It builds up to two RechargePageFragment pages, one for VIP plans and
 * one for coin packs, and adds each only when its config switch status is not 2. The pages are
 * bound to a ViewPager and a MagicIndicator tab strip. Each page reports the tapped item and the
 * chosen pay type back through listeners, and the activity keeps those per page type.
 * mCurGoodsType tracks the shown page and decides which selection the pay button sends to
 * presenter.startRecharge and what updateUI displays; a WeChat recharge event triggers a user info
 * refresh.
 */
package com.zenvorio.qingcheng.user.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lrz.multi.MultiData;
import com.zenvorio.common.GlideUtil;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.data.conf.AppCoinCfgBean;
import com.zenvorio.data.conf.AppVipCfgBean;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.pay.WechatRechargeEvent;
import com.zenvorio.qingcheng.personal.record.RechargeRecordActivity;
import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsBean;
import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsItemBean;
import com.zenvorio.qingcheng.widget.AgreementClickableSpan;
import com.zenvorio.qingcheng.widget.AgreementType;
import com.zenvorio.qingcheng.widget.AutoHeightViewPager;
import com.zenvorio.qingcheng.widget.ScaleTransitionPagerTitleView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends YLBaseActivity<RechargePresenter> {

    /**
     * Tab titles, kept in the same order as mFragmentList so that title i labels page i; initView
     * clears and refills both lists together.
     */
    public List<String> mTabList = new ArrayList<>();
    private LinearLayout ll_cb_container;
    private TextView tv_btn;
    private TextView tv_vip_state;
    private ImageView iv_vip_sign;


    private MagicIndicator mMagicIndicator;
    private AutoHeightViewPager mViewPager;

    private final List<RechargePageFragment> mFragmentList = new ArrayList<>();


    /**
     * Pay type reported by the VIP page: 1 while its WeChat box is checked (the page's default)
     * and 2 for Alipay.
     */
    private int mSelectVipPayType = 1;  //选择的支付方式
    /**
     * Same values for the coin page, kept separately so a choice made on one tab is not used for
     * the other.
     */
    private int mSelectCoinPayType = 1;  //选择的支付方式

    /**
     * Opens the screen on tab index pos; an index past the last tab falls back to 0 once the pager
     * is built.
     */
    public static void startSelf(Context context, int pos) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("go_type", pos);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument form, but also puts type into the intent under from_hash.
     */
    public static void startSelf(Context context, int pos, int type) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("go_type", pos);
        intent.putExtra("from_hash", type);
        context.startActivity(intent);
    }

    /**
     * Holds the key_type argument of the shown page, 0 for VIP and 1 for coin. It is set from the
     * first page in initView and updated in onPageSelected.
     */
    public int mCurGoodsType = 0;//当前显示的商品类型


    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        // Makes the status bar transparent with light icons and the navigation bar white before
        // the layout is inflated.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        return inflater.inflate(R.layout.activity_recharge, null);
    }

    /**
     * Last item tapped on each page. Each stays null until the user taps an item, and the pay
     * button does nothing for a page whose selection is still null.
     */
    private RechargeGoodsItemBean mSelectedVipBean;
    private RechargeGoodsItemBean mSelectedCoinBean;

    private CheckBox cb_vip_check;

    @Override
    public void initView(View view) {
        ll_cb_container = view.findViewById(R.id.ll_cb_container);
        tv_btn = view.findViewById(R.id.tv_btn);
        tv_vip_state = view.findViewById(R.id.tv_vip_state);
        iv_vip_sign = view.findViewById(R.id.iv_vip_sign);
        mMagicIndicator = view.findViewById(R.id.recharge_indicator);
        mViewPager = view.findViewById(R.id.recharge_viewpager);

        TextView tv_user_name = view.findViewById(R.id.tv_user_name);
        ImageView iv_user_pic = view.findViewById(R.id.iv_user_pic);

        cb_vip_check = view.findViewById(R.id.cb_check);
        TextView tv_agreement = view.findViewById(R.id.tv_agreement);
        // The agreement box starts checked, so the VIP pay path is open by default.
        cb_vip_check.setChecked(true);


        RechargePageFragment fragmentVIP;
        RechargePageFragment fragmentCoin;

        // Clearing first keeps titles and pages from doubling if initView runs again.
        mFragmentList.clear();
        mTabList.clear();

        MultiData multiData = MultiData.DATA;
        // pos is the page index handed to each fragment. It only advances after the VIP page, so
        // with VIP switched off the coin page becomes index 0.
        int pos = 0;
        // Switch status 2 leaves the VIP tab out entirely; mFragmentVIP then stays null and
        // onGetRechargeGoodsList skips it.
        if (multiData.get(AppVipCfgBean.class).getSwitchStatus() != 2) {
            mTabList.add("充值VIP");
            fragmentVIP = mFragmentVIP = RechargePageFragment.newInstance(pos, 0)
                    .setViewPager(mViewPager)
                    .setSelectMoneyListener(data -> mSelectedVipBean = data)
                    .setSelectPayTypeListener(payType -> mSelectVipPayType = payType);
            mFragmentList.add(fragmentVIP);
            pos++;
        }

        if (multiData.get(AppCoinCfgBean.class).getSwitchStatus() != 2) {
            mTabList.add("充值阅点");
            // Page type 1 marks the coin page. Its selection listener also refreshes the button
            // price, but only while the coin page is shown, so a selection arriving while the VIP
            // page is on screen leaves that page's button text alone.
            fragmentCoin = mFragmentCoin = RechargePageFragment.newInstance(pos, 1)
                    .setViewPager(mViewPager)
                    .setSelectMoneyListener(data -> {
                        mSelectedCoinBean = data;
                        if (mCurGoodsType == 1) {
                            tv_btn.setText(getResources().getString(R.string.str_pay_btn, Util.Str.formatMoney(mSelectedCoinBean.getCost())));
                        }
                    })
                    .setSelectPayTypeListener(payType -> mSelectCoinPayType = payType);
            mFragmentList.add(fragmentCoin);
        }

        // The first page sets the initial goods type: 0 when both pages exist, 1 when only the
        // coin page does. With no pages mCurGoodsType stays 0.
        if (!mFragmentList.isEmpty()) mCurGoodsType = mFragmentList.get(0).getArguments().getInt("key_type");
        initTabLayout();

        view.findViewById(R.id.recharge_iv_back).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                finish();
            }
        });

        tv_btn.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                // mCurGoodsType is the shown page's goods type: 0 goes through the VIP branch and
                // 1 through the coin branch.
                if (mCurGoodsType == 0) {
                    // The VIP branch stops here with a toast while the agreement box is unchecked;
                    // the coin branch has no such check.
                    if (cb_vip_check != null && !cb_vip_check.isChecked()) {
                        ToastUtil.show("请先同意《会员服务协议》");
                        return;
                    }
                    if (mSelectedVipBean != null) {
                        // true marks a VIP purchase. The item id is sent as a string, together
                        // with the pay type chosen on that page.
                        presenter.startRecharge(mSelectVipPayType, String.valueOf(mSelectedVipBean.getId()), true);
                    }
                } else {
                    if (mSelectedCoinBean != null) {
                        presenter.startRecharge(mSelectCoinPayType, String.valueOf(mSelectedCoinBean.getId()), false);
                    }
                }
            }
        });

        // Logged-in users see their nickname; others see a formatted string built from their user
        // id.
        UserInfoBean userBean = multiData.get(UserInfoBean.class);
        if (multiData.get(UserInfoBean.class).isLogin()) {
            tv_user_name.setText(userBean.getNickName());
        } else {
            tv_user_name.setText(getResources().getString(R.string.str_user_name_un_login, String.valueOf(userBean.getUserId())));
        }
        // Draws the avatar as a circle with a 2-unit white border and uses the default bordered
        // picture as the placeholder.
        GlideUtil.loadCircleWithBorder(iv_user_pic, userBean.getImage(), 2, getResources().getColor(R.color.white), R.mipmap.icon_default_pic_border);

        SpannableString strAgreement = new SpannableString("我已阅读并同意《会员服务协议》");
        // Offset 7 skips the seven-character plain lead-in, so the grey color and the clickable
        // agreement span cover only the bracketed title, through to the end of the string.
        strAgreement.setSpan(new ForegroundColorSpan(0xff999999), 7, strAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strAgreement.setSpan(new AgreementClickableSpan(AgreementType.TYPE_VIP, this), 7, strAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
        tv_agreement.setText(strAgreement);
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件

        view.findViewById(R.id.tv_recharge_history).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                RechargeRecordActivity.startSelf(RechargeActivity.this);
            }
        });
        // Fills the status line, the agreement row and the button text for the initial page type.
        updateUI();
    }


    /**
     * Wires the tab strip to the pager. Titles come from mTabList, pager pages come from
     * mFragmentList, and the pager callbacks drive both the indicator and mCurGoodsType, so both
     * lists must be filled before this runs.
     */
    private void initTabLayout() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, each tab keeps its own width instead of being spread evenly across
        // the strip.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context, 0.9f);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_222222));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                int padding = UIUtil.dip2px(context, 16);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index, false));
                simplePagerTitleView.setText(mTabList.get(index));
                // This listener replaces the one set a few lines above, so a title tap goes
                // through OnTimeClickListener and jumps to the page without animation.
                simplePagerTitleView.setOnClickListener(new OnTimeClickListener() {
                    @Override
                    public void onTimeClick(View v) {
                        mViewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Subclass that reads the private mLineRect and mPaint of LinePagerIndicator by
                // reflection. It gives the line a LinearGradient shader spanning the line rect,
                // with both color stops set to one color.
                LinePagerIndicator indicator = new LinePagerIndicator(context) {
                    @SuppressLint("DrawAllocation")
                    @Override
                    public void onDraw(Canvas canvas) {
                        try {
                            Field mLineRectFiels = LinePagerIndicator.class.getDeclaredField("mLineRect");
                            mLineRectFiels.setAccessible(true);
                            Field mPaintFiels = LinePagerIndicator.class.getDeclaredField("mPaint");
                            mPaintFiels.setAccessible(true);
                            RectF mLineRect = (RectF) mLineRectFiels.get(this);
                            Paint mPaint = (Paint) mPaintFiels.get(this);

                            if (mLineRect != null && mPaint != null) {
                                mPaint.setShader(new LinearGradient(mLineRect.left, mLineRect.top,
                                        mLineRect.right, mLineRect.bottom,
                                        new int[]{Color.parseColor("#FF865C"), Color.parseColor("#FF865C")}, null, Shader.TileMode.CLAMP));
                                // Draws the rounded line with the shader applied. super.onDraw
                                // below then draws again with the same paint, which still carries
                                // the shader.
                                canvas.drawRoundRect(mLineRect, getRoundRadius(), getRoundRadius(), mPaint);
                            } else {
                                super.onDraw(canvas);
                            }
                        } catch (NoSuchFieldException | IllegalAccessException e) {
                            // If the fields can't be found or read, only the stack trace is
                            // printed, and the superclass drawing below still shows the line.
                            e.printStackTrace();
                        }
                        super.onDraw(canvas);
                    }
                };

                // Exact mode fixes the line at 16dp wide whatever the title width. The 1dp corner
                // radius is half the 2dp height, which gives fully round ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(0);
                indicator.setLineWidth(Util.Size.dp2px(16f));
                indicator.setLineHeight(Util.Size.dp2px(2f));
                indicator.setRoundRadius(Util.Size.dp2px(1f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        RechargePageAdapter adapter = new RechargePageAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the type from the page's arguments rather than using position, because
                // position 0 can hold either page type depending on which switches are on.
                mCurGoodsType = mFragmentList.get(position).getArguments().getInt("key_type");
                // Resizes the pager for the newly selected page, whose view the fragment
                // registered under this same index.
                mViewPager.resetHeight(position);
                mMagicIndicator.onPageSelected(position);

                // Refreshes the status line, the agreement row and the button text for the new
                // type.
                updateUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
            }
        });

        // Posted to the pager so the jump happens after the adapter is attached. For example,
        // go_type 1 with only the coin tab present gives a size of 1, so pos resets to 0.
        if (getIntent() != null) {
            mViewPager.post(() -> {
                int pos = getIntent().getIntExtra("go_type", 0);
                if (pos >= mTabList.size()) {
                    pos = 0;
                }
                mViewPager.setCurrentItem(pos);
            });
        }
    }

    @Override
    public boolean useEvent() {
        return true;
    }

    /**
     * Runs on the main thread; a WeChat recharge result leads to the same refresh as any
     * successful recharge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWechatRechargeEvent(WechatRechargeEvent event) {
        onRechargeSuccess();
    }


    /**
     * 充值成功回调
     */
    public void onRechargeSuccess() {
        // Refreshes user info through the presenter instead of changing any views here.
        presenter.updateUserInfo();
    }


    /**
     * Hands each product list to its page; a page left out by its switch is null and skipped. For
     * example, with VIP off only the coin list is applied. data.getData() must not be null.
     */
    public void onGetRechargeGoodsList(RechargeGoodsBean data) {
        if (mFragmentVIP != null) {
            mFragmentVIP.setGoodsList(data.getData().getVipProductList());
        }

        if (mFragmentCoin != null) {
            mFragmentCoin.setGoodsList(data.getData().getCoinProductList());
        }
    }

    /**
     * References kept alongside mFragmentList so goods lists can reach a page by its type rather
     * than by its index.
     */
    private RechargePageFragment mFragmentVIP;
    private RechargePageFragment mFragmentCoin;

    /**
     * Reads user info fresh from MultiData on every call. The VIP page shows the agreement row,
     * the expiry date or a not-yet-opened note, and renew or open text on the button. The coin
     * page hides the row and shows the balance.
     */
    public void updateUI() {
        MultiData multiData = MultiData.DATA;
        UserInfoBean userInfoBean = multiData.get(UserInfoBean.class);

        if (mCurGoodsType == 0) {
            ll_cb_container.setVisibility(View.VISIBLE);
            if (userInfoBean.isUserVip()) {
                tv_vip_state.setText(getResources().getString(R.string.str_recharge_vip_date, Util.Time.getVipTime(userInfoBean.getVipEndTime())));
                tv_btn.setText("立即续费");
                iv_vip_sign.setVisibility(View.VISIBLE);
            } else {
                tv_vip_state.setText("暂未开通");
                tv_btn.setText("立即开通");
                iv_vip_sign.setVisibility(View.GONE);
            }
        } else {
            ll_cb_container.setVisibility(View.GONE);
            tv_vip_state.setText(getResources().getString(R.string.coin_balance, String.valueOf(multiData.get(UserInfoBean.class).getAmount())));

            // With no coin item selected yet, the button keeps whatever text the VIP branch last
            // set.
            if (mSelectedCoinBean != null) {
                tv_btn.setText(getResources().getString(R.string.str_pay_btn, Util.Str.formatMoney(mSelectedCoinBean.getCost())));
            }
        }
    }
}
