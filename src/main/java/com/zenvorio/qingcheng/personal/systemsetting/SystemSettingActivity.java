/*
 * Builds the system settings screen: a version label with an update check, two switches saved to
 * UserSettingConf through MultiData, and a logout entry. Taps on the version row and logout go to
 * SystemSettingPresenter, which calls back showUpdateDialog or finish on this activity. Each
 * switch keeps its state in the ImageView's selected flag and writes it straight to the stored
 * setting on every click.
 */
package com.zenvorio.qingcheng.personal.systemsetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lrz.multi.MultiData;
import com.zenvorio.common.QCAppUtil;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.dialog.TwoBtnConfirmDialog;
import com.zenvorio.qingcheng.update.AppUpdateDialog;
import com.zenvorio.qingcheng.update.AppUpdateInfo;
import com.zenvorio.qingcheng.update.DownLoadApkService;

public class SystemSettingActivity extends YLBaseActivity<SystemSettingPresenter> {

    /**
     * These public view fields are set in initView and stay null until it runs.
     */
    public TextView mTvAppVersion;
    public ImageView mIvRecommendBtn;

    public ImageView mIvAutoUnlock;
    public TextView mTvLogout;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView(LayoutInflater inflater) {
        // Bar styling is applied before the layout is returned: white status and navigation bars
        // with dark status icons.
        ImmersionBar
                .with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        return inflater.inflate(R.layout.activity_system_setting, null);
    }

    @Override
    public void initView(View viewRoot) {
        mTvAppVersion = viewRoot.findViewById(R.id.tv_app_version);
        // The presenter does the check and comes back through showUpdateDialog only when there is
        // update data.
        viewRoot.findViewById(R.id.fl_check_version).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                presenter.checkUpdate();
            }
        });
        // The running app's version name is formatted into the str_app_ver string.
        mTvAppVersion.setText(getString(R.string.str_app_ver, QCAppUtil.getAppVersionName(this)));
        mIvRecommendBtn = viewRoot.findViewById(R.id.iv_recommend_btn);
        // The initial selected state mirrors the stored recommend switch, so the icon matches the
        // saved setting when the screen opens.
        mIvRecommendBtn.setSelected(MultiData.DATA.get(UserSettingConf.class).getRecommendSwitch());
        mIvRecommendBtn.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                // The view is flipped first and its new state is then persisted, so view and
                // setting stay equal; for example, selected true becomes false and
                // setRecommendSwitch(false) is saved.
                mIvRecommendBtn.setSelected(!mIvRecommendBtn.isSelected());
                MultiData.DATA.get(UserSettingConf.class).setRecommendSwitch(mIvRecommendBtn.isSelected());
            }
        });
        mIvAutoUnlock = viewRoot.findViewById(R.id.iv_auto_unlock);
        // Same flip-then-save pattern as the recommend switch, for the unlock setting.
        mIvAutoUnlock.setSelected(MultiData.DATA.get(UserSettingConf.class).getUnlockSwitch());
        mIvAutoUnlock.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                mIvAutoUnlock.setSelected(!mIvAutoUnlock.isSelected());
                MultiData.DATA.get(UserSettingConf.class).setUnlockSwitch(mIvAutoUnlock.isSelected());
            }
        });
        mTvLogout = viewRoot.findViewById(R.id.tv_logout);
        // Login state is read once here, so the logout entry's visibility does not change while
        // the screen stays open.
        mTvLogout.setVisibility(MultiData.DATA.get(UserInfoBean.class).isLogin() ? View.VISIBLE : View.GONE);
        mTvLogout.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                TwoBtnConfirmDialog.showDialog(getSupportFragmentManager(),
                                getResources().getString(R.string.str_logout), getResources().getString(R.string.str_logout_dlg_content))
                        .setOnDismissListener((confirmed) -> {
                            // A null result counts as not confirmed, so only an explicit true
                            // starts logout.
                            if (confirmed != null && confirmed) {
                                presenter.logout();
                            }
                        });
            }
        });
        viewRoot.findViewById(R.id.image_cancel).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                finish();
            }
        });
    }

    /**
     * The presenter calls this on the UI thread with the update data to offer.
     */
    public void showUpdateDialog(AppUpdateInfo.Data info) {
        AppUpdateDialog.showDialog(getSupportFragmentManager(), info).setOnDismissListener(confirm -> {
            // Boolean.TRUE.equals treats a null result as a refusal.
            if (Boolean.TRUE.equals(confirm)) {
                // A value of 1 opens the URL with an ACTION_VIEW intent. Any other value downloads
                // the package in the app through DownLoadApkService.
                if (info.getWebDownload() == 1) {
                    Uri uri = Uri.parse(info.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    DownLoadApkService.start(SystemSettingActivity.this, info.getUrl());
                }
            }
        });
    }

}
