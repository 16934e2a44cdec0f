/*
 * Hosts a page in a YYWebViewGroup whose URL, title, source and action come from intent extras,
 * and handles the wrapper's callbacks for progress, page finish, errors and renderer loss. The
 * action string selects the behavior: the close button, the game result on back, the loading
 * overlay's offset, whether loading is shown at start and whether the caller's title is used. Back
 * steps one history entry while the wrapper can go back, otherwise it finishes. The loading
 * overlay stays up at least 500 ms and at most 10 s after its last show, driven by one pending
 * runnable on the overlay view.
 */
package com.zenvorio.qingcheng.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseActivity;
import com.zenvorio.qingcheng.R;

/**
 * Passed to the wrapper through init(this) and initTouchListener(this).
 */
public class WebViewActivity extends BaseActivity implements CustomWebView.CustomWebViewListener,
        CustomWebView.CustomWebViewTouchListener {
    private static final String TAG = "WebViewActivity";
    /**
     * ACTION_DATA, TITLE_DATA, URL_DATA and FROM are read in init; GAME_ID is read in goBack.
     */
    public static final String ACTION_DATA = "action_data";
    public static final String GAME_ID = "game_id";
    public static final String TITLE_DATA = "title_data";
    public static final String URL_DATA = "url_data";
    public static final String IS_NIGHT = "is_night";
    public static final String STATUS_BAR_COLOR = "status_bar_color";
    public static final String LIFECYCLE_ON_RESUME = "onResume";
    public static final String LIFECYCLE_ON_PAUSE = "onPause";
    public static final String LIFECYCLE_ON_STOP = "onStop";
    public static final String UNKNOWN = "unknown";
    public static final String KEY_IS_TMP_BOOK = "is_tmp_book";
    public static final String KEY_BOOK_ID = "book_id";

    /**
     * Selects per-source behavior in init, goBack, setLoadingParams and the top-left button; it is
     * compared against the constants below.
     */
    private String mAction; // 来源action

    public static final String GAME = "game"; // 游戏
    public static final String BENEFIT = "benefit"; // 领福利页面
    public static final String PRIVILEGE_AD = "privilegeAd";
    public static final String CLOSED = "closed"; // 显示关闭按钮
    public static final String WITHDRAW = "withdraw"; // 提现
    public static final String WITHDRAW_REFRESH = "withdraw_refresh"; // 提现刷新
    public static final String RAFFLE = "raffle"; // 抽奖
    public static final String COINS = "coins";
    public static final String SIGN = "signin";
    public static final String TASK_CENTER = "taskCenter";
    public static final String LIUJIANFANG = "liuJianFang";
    public static final String SECRET = "secret"; // 隐私协议
    public static final String GAME_ICON = "game_icon"; // 游戏图标

    /**
     * 标注网页来源
     */
    public static final String FROM = "from";
    /**
     * Overlay that covers the page while it loads; its message queue also holds the pending hide
     * runnable.
     */
    private FrameLayout mLoadingRoot;
    /**
     * The one pending hide action; renewLoadingRunnable cancels it before replacing it.
     */
    private Runnable mLoadingRunnable;
    /**
     * Uptime in ms of the last show, used to keep the overlay up for at least 500 ms.
     */
    private long mLoadingShowTime;


    public static final int REQUEST_CODE = 0x100808;
    public String mFrom;//url来源

    public YYWebViewGroup mCustomWebView; // 需要自己定制的webview
    public String mTitle;
    private String mUrl;
    private TextView mTopBarText;

    private ImageView mTopCloseView;
    private ImageView mLoadingView;
    private ValueCallback<Uri> uploadMessage; // 文件选择回调
    private ValueCallback<Uri[]> uploadMessageAboveL; // 文件选择回调

    private ViewGroup mTopBar;
    private View mTitleLine;
    /**
     * When true, back at the first history entry is swallowed instead of finishing the activity.
     */
    private boolean isCanGoBack = false; // 是否可以自定义返回

    /**
     * Starts this activity with the four extras that init reads.
     */
    public static void showWithTrace(Context context, String url, String action, String title,
                                     String from) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLE_DATA, title);
        intent.putExtra(URL_DATA, url);
        intent.putExtra(ACTION_DATA, action);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through goBack, so a game page sets its result before
        // onBackPressed runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which restores fragment state from this Bundle.
        FixFragmentHelper.intercept(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCustomWebView.resume();
        mCustomWebView.onResume();
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the current page so it is laid out again for the new configuration.
        if (mCustomWebView != null) {
            mCustomWebView.reload();
        }
    }


    @SuppressLint("ResourceAsColor")
    public void init() {
        // Extras are read before setContentView; any missing extra yields null.
        mTitle = getIntent().getStringExtra(TITLE_DATA);
        mUrl = getIntent().getStringExtra(URL_DATA);
        mFrom = getIntent().getStringExtra(FROM);
        mAction = getIntent().getStringExtra(ACTION_DATA);
        setContentView(R.layout.activity_webview_no_refresh);
        mTopBarText = findViewById(R.id.top_bar_title);
        // Only the privacy-agreement action shows the caller's title up front; otherwise the title
        // changes only when onPageFinished sets a local one after an error.
        if (TextUtils.equals(SECRET, mAction)) {  // 如果协议网页需要使用本地的标题
            mTopBarText.setText(mTitle);
        }

        mLoadingView = findViewById(R.id.loading_img);
        mLoadingRoot = findViewById(R.id.loading_root);
        mTopBar = findViewById(R.id.rl_top_main);
        mTitleLine = findViewById(R.id.v_head_line);
        mTopCloseView = findViewById(R.id.top_bar_close_button);
        // The liuJianFang source closes directly; every other source steps back through the page
        // history first.
        findViewById(R.id.top_bar_l_button).setOnClickListener(v -> {
            if (LIUJIANFANG.equals(mAction)) {
                finish();
            } else {
                onBackPressed();
            }

        });
        // 关闭按钮直接结束页面
        findViewById(R.id.top_bar_close_button).setOnClickListener(v -> {
            finish();
        });
        mCustomWebView = findViewById(R.id.webview);
        mCustomWebView.init(this);
        mCustomWebView.initTouchListener(this);
        // Progress is not used by this client, and a file chooser request only stores its
        // callback.
        mCustomWebView.getmWebView().setWebChromeClient(new WebChromeClient() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                return true;
            }

        });
        mCustomWebView.getmWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (TextUtils.equals(CLOSED, mAction)) {
            setCloseEnable();
        }
        // Guard so the overlay offset is applied only once per instance.
        if (!isLoadingChange) {
            isLoadingChange = true;
            setLoadingParams();
        }
        // Loading starts before the overlay is shown; game pages load without the overlay.
        mCustomWebView.loadUrl(mUrl);
        if (!GAME.equals(mAction)) {
            LoadingShowOrHide(true);
        }

        // If the wrapper reports no URL after loading, the activity closes at once and skips the
        // window setup below.
        if (TextUtils.isEmpty(mCustomWebView.getUrl())) {
            finish();
            return;
        }
        // The YYFullScreen=1 flag in the URL hides the top bar and its divider; onPageFinished
        // repeats this check for the page that ends up shown.
        if (mCustomWebView.getUrl().contains("YYFullScreen=1")) { // 全屏
            mTopBar.setVisibility(View.GONE);
            mTitleLine.setVisibility(View.GONE);
        }
        // Full-screen mode is applied to every page, whether or not the URL carries the flag.
        setFullScreen(true);
        // Drops the top bar's top margin when its layout params are LinearLayout params; any other
        // type leaves the margin as is.
        if (mTopBar != null && mTopBar.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopBar.getLayoutParams();
            params.topMargin = 0;
            mTopBar.setLayoutParams(params);
        }
    }

    @Override
    public void onBackPressed() {
        // One step back in history, e.g. after opening A and then B, back returns to A and a
        // second back finishes.
        if (mCustomWebView.canGoBack()) {
            mCustomWebView.goBackOrForward(-1);
        } else {
            if (isCanGoBack) return;
            finish();
        }
    }


    @Override
    public void onWebViewProgressChanged(int newProgress) {
        // Only progress 100 counts as loaded; lower values leave the overlay up.
        if (newProgress >= 100) {
            LoadingShowOrHide(false);
        }
    }

    @Override
    public void onPageFinished(String title, boolean canGoBack) {

        // Hidden before the null checks, so the overlay goes away even when a view is missing.
        LoadingShowOrHide(false);
        if (mTopBar == null || mCustomWebView == null || mTitleLine == null || mTopBarText == null) {
            return;
        }
        // On error, the bar is shown even for a full-screen URL, and the title is chosen from the
        // URL by getWebTitle.
        if (mCustomWebView.isError()) {
            mTopBar.setVisibility(View.VISIBLE);
            mTitleLine.setVisibility(View.VISIBLE);
            // 加载出错时显示标题栏，并按url设置本地标题
            mTopBarText.setText(getWebTitle());
        } else {
            if (!TextUtils.isEmpty(mCustomWebView.getUrl()) && mCustomWebView.getUrl().contains("YYFullScreen=1")) { // 全屏展示时隐藏标题栏
                mTopBar.setVisibility(View.GONE);
                mTitleLine.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onRecvError() {
        LoadingShowOrHide(false);
    }

    @Override
    public void onRenderProcessGone() {
        // Runs on the main dispatcher because the toast and finish both touch the UI.
        CoroutineLRZContext.Execute(Dispatcher.MAIN, () -> {
            ToastUtil.show("服务错误，请稍后重试");
            finish();
        });

    }


    @Override
    public void showLoading() {
        // Acts as a retry: it hides the wrapper's error view, shows the overlay and reloads the
        // page.
        if (mCustomWebView != null && mCustomWebView.mErrorToastView != null) {
            mCustomWebView.mErrorToastView.setVisibility(View.GONE);
        }
        LoadingShowOrHide(true);
        mCustomWebView.reload();
    }


    @Override
    public void onTouchUp() {

    }

    @Override
    public void onTouchMove() {
    }

    public void goBack() {
        // 游戏
        if (GAME.equals(mAction)) {
            // Falls back to -1 when the launcher set no GAME_ID; the result is set before
            // onBackPressed, so it is in place if the activity finishes.
            int gameId = getIntent().getIntExtra(GAME_ID, -1);
            Intent intent = new Intent();
            intent.putExtra(GAME_ID, gameId);
            setResult(Activity.RESULT_OK, intent);
        }
        // 通用
        onBackPressed();
    }

    /**
     * True sets FLAG_FULLSCREEN, lets content extend into short-edge cutouts from API 28, and
     * hides the status and navigation bars in sticky immersive mode; false only clears
     * FLAG_FULLSCREEN and leaves the system UI flags as they were.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attr.layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            getWindow().setAttributes(attr);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            |
                            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setCloseEnable() {
        mTopCloseView.setVisibility(View.VISIBLE);
        mTopBarText.setGravity(Gravity.CENTER);
    }


    @Override
    public void onPause() {
        super.onPause();
        mCustomWebView.pause();
        mCustomWebView.onPause();
    }


    @Override
    public void onDestroy() {
        try {
            // Wrapped in try, so a failure while tearing down the web view still lets
            // super.onDestroy run.
            if (mCustomWebView != null && mCustomWebView.getWebView() != null) {
                mCustomWebView.getWebView().destroy();
                mCustomWebView.destroyWebView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Checks run in order and the first match wins, so a URL containing both systemPermission and
     * sdk gets the permission-list title; no match gives an empty title.
     */
    private String getWebTitle() {
        if (mUrl.contains("appProtocol.html?protocolType=1")) {
            return "隐私协议";
        } else if (mUrl.contains("appProtocol.html?protocolType=2")) {
            return "用户协议";
        } else if (mUrl.contains("systemPermission")) {
            return "系统权限清单";
        } else if (mUrl.contains("personalInfo")) {
            return "个人信息收集清单";
        } else if (mUrl.contains("sdk")) {
            return "第三方SDK目录";
        }
        return "";
    }

    private boolean isLoadingChange; //是否已经修改了loading动画的位置参数

    private void setLoadingParams() {
        // 设置顶部间距
        if (mLoadingRoot != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLoadingRoot.getLayoutParams();
            // 83 dp for the benefit page and 53 dp otherwise; the cast requires the overlay's
            // layout params to be RelativeLayout params.
            layoutParams.topMargin = Util.Size.dp2px(
                    TextUtils.equals(BENEFIT, mAction) ? 83.0F : 53.0F);
            mLoadingRoot.setLayoutParams(layoutParams);
        }
    }

    // 这里做时间控制，标准动画500ms显示最低时长
    public void LoadingShowOrHide(boolean isShow) {
        if (mLoadingRoot != null) {
            if (isShow) {
                // Each show restarts both the 500 ms timer and the 10 s fallback hide.
                mLoadingShowTime = SystemClock.uptimeMillis();
                mLoadingRoot.setVisibility(View.VISIBLE);
                // Replaces mLoadingRunnable and takes the one posted earlier off the queue, so an
                // old hide cannot end this showing.
                renewLoadingRunnable();
                // Upper bound: the overlay hides 10 s after this show even if no hide call
                // arrives.
                mLoadingRoot.postDelayed(mLoadingRunnable, 10000);
            } else {
                // Example: shown at 1000 ms and hidden at 1200 ms gives 200, so the hide is posted
                // 300 ms later and the overlay stays up exactly 500 ms.
                long time = SystemClock.uptimeMillis() - mLoadingShowTime;
                // 当前显示超过500ms，直接消失
                if (time > 500) {
                    mLoadingRoot.setVisibility(View.GONE);
                } else {
                    // 未超过500ms，则时间补齐后再消失
                    renewLoadingRunnable();
                    mLoadingRoot.postDelayed(mLoadingRunnable, 500 - time);
                }
            }
        }
    }

    /**
     * Removes the current mLoadingRunnable from the overlay's queue and then creates a fresh one,
     * so at most one hide posted from here is pending.
     */
    private void renewLoadingRunnable() {
        mLoadingRoot.removeCallbacks(mLoadingRunnable);
        mLoadingRunnable = () -> mLoadingRoot.setVisibility(View.GONE);

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending hide so it does not run after the window is gone.
        if (mLoadingRunnable != null) {
            if (mLoadingRoot != null) {
                mLoadingRoot.removeCallbacks(mLoadingRunnable);
            }
        }
    }
}
