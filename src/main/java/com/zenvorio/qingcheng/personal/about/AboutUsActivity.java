/*
 * Builds the about screen: it shows the app version and the stored user id, and sends each row tap
 * either to a bundled HTML page in PrivacyCusWebActivity or to the personalised-recommendation
 * screen. The layout comes from onCreateContentView, and initView then wires the views found on
 * that inflated root. AboutUsPresenter does no work for this screen, so all of its behaviour lives
 * in this activity.
 */
package com.zenvorio.qingcheng.personal.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lrz.multi.MultiData;
import com.zenvorio.common.QCAppUtil;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;

/**
 * 关于我们
 */

public class AboutUsActivity extends YLBaseActivity<AboutUsPresenter> {

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        // The status bar is made transparent with dark icons and the navigation bar white; this is
        // set up before the content view is inflated.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        // No parent is passed, which is why the InflateParams lint is suppressed; the root's XML
        // layout params only take effect once the base class attaches it.
        return inflater.inflate(R.layout.activity_about_us, null);
    }

    @Override
    public void initView(View viewRoot) {
        // The version and user id are filled once here, so a user id changed while the screen is
        // open is not shown until the screen is reopened.
        viewRoot.findViewById(R.id.image_cancel).setOnClickListener(view -> {
            finish();
        });
        ((TextView) viewRoot.findViewById(R.id.about_version)).setText(getString(R.string.str_app_ver, QCAppUtil.getAppVersionName(this)));
        ((TextView) viewRoot.findViewById(R.id.about_user_id)).setText(MultiData.DATA.get(UserInfoBean.class).getUserId());
        //用户隐私协议
        viewRoot.findViewById(R.id.fl_privacy).setOnClickListener(new OnTimeClickListener() {
            // Every row uses OnTimeClickListener and overrides onTimeClick, not onClick.
            @Override
            public void onTimeClick(View v) {
                // Only the privacy page gets a fourth argument; the other pages use the
                // three-argument form.
                PrivacyCusWebActivity.startPrivacyCusWebActivity(AboutUsActivity.this, "file:///android_asset/html/secret.html", "用户隐私协议", "撤回");

            }
        });
        //个人信息收集清单
        viewRoot.findViewById(R.id.fl_user_info).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                PrivacyCusWebActivity.startPrivacyCusWebActivity(AboutUsActivity.this, "file:///android_asset/html/userInfo.html", "个人信息收集清单");
            }
        });
        //第三方信息共享清单
        viewRoot.findViewById(R.id.fl_third_info).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                PrivacyCusWebActivity.startPrivacyCusWebActivity(AboutUsActivity.this, "file:///android_asset/html/sdk.html", "第三方信息共享清单");
            }
        });
        //用户协议
        viewRoot.findViewById(R.id.fl_user_agreement).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                PrivacyCusWebActivity.startPrivacyCusWebActivity(AboutUsActivity.this, "file:///android_asset/html/agree.html", "用户协议");
            }
        });
        //儿童个人信息保护规则
        viewRoot.findViewById(R.id.fl_child_rule).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                PrivacyCusWebActivity.startPrivacyCusWebActivity(AboutUsActivity.this, "file:///android_asset/html/childRules.html", "儿童个人信息保护规则");
            }
        });
        //个性推荐
        viewRoot.findViewById(R.id.fl_personal_recommend).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                // This row opens a native settings screen, not a web page, through an explicit
                // Intent.
                startActivity(new Intent(AboutUsActivity.this, PersonalRecommendActivity.class));
            }
        });
    }
}
