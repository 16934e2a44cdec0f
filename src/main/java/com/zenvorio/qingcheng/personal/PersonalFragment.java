/*
 * Profile tab that shows the user's avatar, name, id, balance and VIP state. Taps route to login,
 * recharge, account, history, settings, help and about screens. PersonalPresenter fetches the
 * profile on initData, each time the tab is shown and after a LoginEvent, then passes it to
 * initUI. Stored config switches hide the VIP and balance sections, and taps that come within one
 * second of the last accepted tap are dropped.
 */
package com.zenvorio.qingcheng.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lrz.multi.MultiData;
import com.zenvorio.common.GlideUtil;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.data.conf.AppCoinCfgBean;
import com.zenvorio.data.conf.AppVipCfgBean;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.event.LoginEvent;
import com.zenvorio.qingcheng.history.VideoHistoryActivity;
import com.zenvorio.qingcheng.personal.about.AboutUsActivity;
import com.zenvorio.qingcheng.personal.account.AccountActivity;
import com.zenvorio.qingcheng.personal.feedback.history.FeedBackHistoryActivity;
import com.zenvorio.qingcheng.personal.systemsetting.SystemSettingActivity;
import com.zenvorio.qingcheng.user.login.phone.PhoneLoginActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends YLBaseFragment<PersonalPresenter> implements View.OnClickListener {
    private ConstraintLayout mUserRoot;
    private ImageView mUserPicture;
    private TextView mUserName;
    private TextView mUserId;
    private TextView mVipBtn;
    private FrameLayout mAccountRoot;
    private TextView mAccountNumber;
    private TextView mAccountBtn;

    private FrameLayout mHistory;
    private FrameLayout mSetting;
    private FrameLayout mService;
    private FrameLayout mHelp;
    private FrameLayout mAbout;

    private TextView mTvVipState;
    private TextView mTvVipDesc;

    private FrameLayout personal_vip_root;

    /**
     * Looks up the same id as mAccountRoot, so both fields refer to one view.
     */
    private FrameLayout personal_account_root;

    @Override
    public boolean useEvent() {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_personal, null);
    }

    @Override
    public void initView(View viewRoot) {
        mUserRoot = viewRoot.findViewById(R.id.personal_user_root);
        mUserPicture = viewRoot.findViewById(R.id.personal_picture);
        mUserName = viewRoot.findViewById(R.id.personal_user_name);
        mUserId = viewRoot.findViewById(R.id.personal_user_id);
        mVipBtn = viewRoot.findViewById(R.id.personal_vip_btn);

        mAccountRoot = viewRoot.findViewById(R.id.personal_account_root);
        mAccountNumber = viewRoot.findViewById(R.id.personal_account_number);
        mAccountBtn = viewRoot.findViewById(R.id.personal_account_btn);

        mHistory = viewRoot.findViewById(R.id.personal_history_root);
        mSetting = viewRoot.findViewById(R.id.personal_setting_root);
        mService = viewRoot.findViewById(R.id.personal_service_root);
        mHelp = viewRoot.findViewById(R.id.personal_help_root);
        mAbout = viewRoot.findViewById(R.id.personal_about_root);

        mTvVipState = viewRoot.findViewById(R.id.personal_vip_tv);
        mTvVipDesc = viewRoot.findViewById(R.id.personal_vip_introduction);
        personal_vip_root = viewRoot.findViewById(R.id.personal_vip_root);

        personal_account_root = viewRoot.findViewById(R.id.personal_account_root);

        AppVipCfgBean bean = MultiData.DATA.get(AppVipCfgBean.class);
        // A switch status of 2 hides the VIP section and any other value shows it. The coin config
        // below does the same for the balance section.
        if (bean.getSwitchStatus() == 2) {
            personal_vip_root.setVisibility(View.GONE);
        } else {
            personal_vip_root.setVisibility(View.VISIBLE);
        }
        AppCoinCfgBean coinCfgBean = MultiData.DATA.get(AppCoinCfgBean.class);
        if (coinCfgBean.getSwitchStatus() == 2) {
            personal_account_root.setVisibility(View.GONE);
        } else {
            personal_account_root.setVisibility(View.VISIBLE);
        }
        initListener();
    }

    private void initListener() {
        mUserRoot.setOnClickListener(this);
        mVipBtn.setOnClickListener(this);
        mAccountRoot.setOnClickListener(this);
        mAccountBtn.setOnClickListener(this);
        mHistory.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mService.setOnClickListener(this);
        mHelp.setOnClickListener(this);
        mAbout.setOnClickListener(this);
    }

    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes.
     */
    private long lastTime = 0;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        long curtimes = System.currentTimeMillis();
        // One debounce covers every button. With lastTime at 5000, a tap at 5800 differs by 800
        // and is dropped, while a tap at 6001 passes and becomes the new lastTime. Dropped taps do
        // not move lastTime.
        if ((curtimes - lastTime) <= 1000) return;
        lastTime = curtimes;
        switch (v.getId()) {
            case R.id.personal_user_root:
                // Tapping the header opens login only when the stored user is logged out; when
                // logged in, the tap does nothing.
                if (!MultiData.DATA.get(UserInfoBean.class).isLogin()) {
                    PhoneLoginActivity.startSelf(getActivity());
                }
                break;
            case R.id.personal_vip_btn:
                // The VIP button opens recharge with 0, and the account button opens it with 1.
                RechargeActivity.startSelf(getActivity(), 0);
                break;
            case R.id.personal_account_root:
                AccountActivity.startSelf(getActivity());
                break;
            case R.id.personal_account_btn:
                RechargeActivity.startSelf(getActivity(), 1);
                break;
            case R.id.personal_history_root:
                // History is started from the clicked view's context, not from getActivity.
                Context context = v.getContext();
                Intent intent = new Intent(context, VideoHistoryActivity.class);
                context.startActivity(intent);
                break;
            case R.id.personal_setting_root:
                Intent intent1 = new Intent(getActivity(), SystemSettingActivity.class);
                startActivity(intent1);
                break;
            case R.id.personal_service_root:
                // The service entry only shows a toast and opens nothing.
                ToastUtil.show("敬请期待");

                break;
            case R.id.personal_help_root:
                FeedBackHistoryActivity.startSelf(getActivity());
                break;
            case R.id.personal_about_root:
                Intent intent2 = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the presenter with the fetched profile. Every view is filled from it except the
     * name, which follows the stored UserInfoBean login flag rather than the response.
     */
    public void initUI(PersonalInfo.PersonalInfoBean infoBean) {
        GlideUtil.loadCircleWithBorder(mUserPicture, infoBean.getImage(), 2,
                getResources().getColor(R.color.white), R.mipmap.icon_default_pic_border);
        mUserId.setText(getResources().getString(R.string.str_personal_id, infoBean.getUserId()));
        if (MultiData.DATA.get(UserInfoBean.class).isLogin()) {
            mUserName.setText(infoBean.getNickName());
        } else {
            mUserName.setText("点击登录");
        }
        mAccountNumber.setText(infoBean.getAmount());
        // VIP state comes from the end time alone. An end time that is now or later shows the
        // renew text and the formatted end date; anything else shows the open-VIP text.
        if (isUserVip(infoBean.getVipEndTime())) {
            mTvVipState.setText("VIP会员");
            mTvVipDesc.setText(getResources().getString(R.string.personal_vip_introduction_date, Util.Time.getVipTime(infoBean.getVipEndTime())));
            mVipBtn.setText(getResources().getString(R.string.personal_renew_vip));
        } else {
            mTvVipState.setText("开通会员");
            mTvVipDesc.setText(getResources().getString(R.string.personal_vip_introduction));
            mVipBtn.setText(getResources().getString(R.string.personal_open_vip));
        }
    }

    /**
     * After login, both the displayed profile and the stored UserInfoBean are refreshed, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogin(LoginEvent event) {
        presenter.getPersonalInfo();
        presenter.updateUserInfo();
    }

    @Override
    public void onShow(boolean isShow) {
        super.onShow(isShow);
        // Fetches again on each show, so balance or VIP changes made on other screens appear when
        // the tab comes back.
        if (isShow) {
            presenter.getPersonalInfo();
        }
    }

    /**
     * Parses endTime as yyyy-MM-dd HH:mm:ss in the default time zone. Empty, null or unparseable
     * input returns false. An end time equal to now still counts as VIP, because only a strictly
     * earlier date fails.
     */
    private boolean isUserVip(String endTime) {
        try {
            if (TextUtils.isEmpty(endTime)) {
                return false;
            }
            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = df.parse(endTime);
            Date now = new Date();
            return date != null && !date.before(now);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
