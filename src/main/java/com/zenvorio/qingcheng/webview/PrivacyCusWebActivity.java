/*
 * Shows a page whose URL and title arrive as intent extras, in a WebView with DOM storage and file
 * access turned off and a JavaScript bridge named nativeObj. Page script calls
 * nativeObj.openWebView with a key, which opens another instance of this activity on one of five
 * bundled asset pages. An optional right-hand button appears when a label is passed. The label 撤回
 * withdraws the stored privacy agreement, reports the withdrawal and starts the splash screen in a
 * cleared task.
 */
package com.zenvorio.qingcheng.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lrz.multi.MultiData;
import com.umeng.commonsdk.UMConfigure;
import com.zenvorio.common.ui.base.BaseActivity;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.splash.SplashActivity;

public class PrivacyCusWebActivity extends BaseActivity {

    /**
     * Set from the intent extras in onCreate; each one is null when its extra is absent.
     */
    public String url;
    public String title;
    /**
     * Label of the optional right-hand button; null or empty hides the button.
     */
    public String rightBtn;

    /**
     * Leaves out rightBtn, so the page opens without the right-hand button.
     */
    public static void startPrivacyCusWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, PrivacyCusWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    public static void startPrivacyCusWebActivity(Context context, String url, String title, String rightBtn) {
        Intent intent = new Intent(context, PrivacyCusWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("rightBtn", rightBtn);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // 以下设置只影响本页面，对其他页面不受影响
        ImmersionBar.with(this)
                .transparentStatusBar()//透明状态栏
                .statusBarDarkFont(true) //状态栏字体是深色
                .autoDarkModeEnable(false)
                .hideBar(BarHide.FLAG_SHOW_BAR)//显示状态栏和导航栏
                .navigationBarColor(R.color.white)
                .init();
        // The layout is inflated after the status bar setup and before any findViewById call
        // below.
        setContentView(R.layout.activity_privacy_webview);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        rightBtn = getIntent().getStringExtra("rightBtn");
        TextView mTvTitle = findViewById(R.id.top_bar_title);
        mTvTitle.setText(title);
        WebView mWebView = findViewById(R.id.webview);
        // Settings are applied before loadUrl so that they hold for the first load.
        safeSetting(mWebView);
        mWebView.loadUrl(url);
        findViewById(R.id.top_bar_l_button).setOnClickListener(v -> finish());
        TextView rightBtnTv = findViewById(R.id.tv_right_btn);

        // The button is only wired when a label was passed; otherwise it is removed from layout
        // with GONE.
        if (!TextUtils.isEmpty(rightBtn)) {
            rightBtnTv.setVisibility(View.VISIBLE);
            rightBtnTv.setText(rightBtn);
            rightBtnTv.setOnClickListener(new OnTimeClickListener() {
                @Override
                public void onTimeClick(View v) {
                    // Only this exact label does anything; any other label shows a button whose
                    // click has no effect.
                    if ("撤回".equals(rightBtn)) {
                        // Clears the stored agreement flag, then sends a not-granted result to
                        // UMConfigure, both before leaving the page.
                        MultiData.DATA.get(UserSettingConf.class).setAgreementOk(false);
                        UMConfigure.submitPolicyGrantResult(PrivacyCusWebActivity.this, false);
                        // 撤回隐私政策同意，回到启动页
                        Intent intent = new Intent(PrivacyCusWebActivity.this, SplashActivity.class);
                        // CLEAR_TASK together with NEW_TASK removes this page and every other
                        // activity in the task, so the splash activity starts alone.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            });
        } else {
            rightBtnTv.setVisibility(View.GONE);
        }
    }

    /**
     * Removes any bridge objects registered under these three names so page script cannot call
     * them; removeJavascriptInterface exists from API 11, hence the version guard at the call
     * site.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dealJavascriptLeak(WebView webView) {
        // 移除风险接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * WebView安全配置
     *
     * @param webView
     **/
    @SuppressLint("SetJavaScriptEnabled")
    private void safeSetting(WebView webView) {

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With DOM storage off, pages shown here cannot keep localStorage data.
        webView.getSettings().setDomStorageEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccess(false); // 禁止访问文件
            webView.getSettings().setAllowFileAccessFromFileURLs(false); //阻止JavaScript读取文件
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);//阻止JavaSript跨域请求
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dealJavascriptLeak(webView);
        }

        // JavaScript is only switched on after the settings and removals above, and the bridge is
        // added last under the name nativeObj.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavascriptAct(this), "nativeObj");
    }

    public static class JavascriptAct {

        /**
         * Activity used to start the next page; openWebView does nothing when it is null.
         */
        public Activity mActivity;

        public JavascriptAct(Activity activity) {
            mActivity = activity;
        }

        /**
         * Maps a key to a bundled asset page and its title and opens it in a new
         * PrivacyCusWebActivity without a right-hand button, e.g. "sdk" opens html/sdk.html; empty
         * or unknown keys are ignored.
         */
        @JavascriptInterface
        public void openWebView(String url) {
            if (!TextUtils.isEmpty(url) && mActivity != null) {
                if ("sdk".equals(url)) {
                    PrivacyCusWebActivity.startPrivacyCusWebActivity(mActivity, "file:///android_asset/html/sdk.html", "第三方sdk清单");
                } else if ("system".equals(url)) {
                    PrivacyCusWebActivity.startPrivacyCusWebActivity(mActivity, "file:///android_asset/html/systemPermission.html", "系统权限清单");
                } else if ("userInfo".equals(url)) {
                    PrivacyCusWebActivity.startPrivacyCusWebActivity(mActivity, "file:///android_asset/html/userInfo.html", "个人信息收集清单");
                } else if ("childRules".equals(url)) {
                    PrivacyCusWebActivity.startPrivacyCusWebActivity(mActivity, "file:///android_asset/html/childRules.html", "儿童个人信息保护规则");
                } else if ("secret".equals(url)) {
                    PrivacyCusWebActivity.startPrivacyCusWebActivity(mActivity, "file:///android_asset/html/secret.html", "用户隐私协议");
                }
            }
        }
    }
}
