/*
 * Wraps a CustomWebView and an error panel, both inflated from one layout, and shows one or the
 * other as load results arrive. The group registers itself as the web view's load listener, so
 * each onLoadError call shows either the page or the error panel. Tapping the panel asks the web
 * view to reload. The remaining public methods forward to the inner web view; once destroyWebView
 * has cleared the reference, they do nothing or return null or false.
 */
package com.zenvorio.qingcheng.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvorio.qingcheng.R;

public class YYWebViewGroup extends RelativeLayout implements CustomWebView.CustomWebViewLoadListener {

    private CustomWebView mWebView;
    public LinearLayout mErrorToastView;

    public YYWebViewGroup(Context context) {
        this(context, null);
    }

    public YYWebViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two lookups below rely on this inflation: if the layout lacks a view with id
        // webview_error or wb_webview, the lookup returns null and the listener setup that follows
        // throws.
        inflate(context, R.layout.webview_root, this);
        mErrorToastView = findViewById(R.id.webview_error);
        mWebView = findViewById(R.id.wb_webview);
        mWebView.setCustomWebViewLoadListener(this);
        mErrorToastView.setOnClickListener(v -> {
            if (mWebView != null) {
                mWebView.reloadForLoading();
            }
        });
    }

    public CustomWebView getWebView() {
        return mWebView;
    }

    /**
     * Only drops this group's reference. Until getmWebView looks the view up again, the forwarding
     * methods do nothing.
     */
    public void destroyWebView() {
        if (mWebView != null) {
            mWebView = null;
        }
    }

    public boolean isError() {
        // Error state is read straight from the panel's visibility, which onLoadError keeps in
        // step.
        if (mErrorToastView == null) return false;
        return mErrorToastView.getVisibility() == VISIBLE;
    }

    @Override
    public void onLoadError(int code) {
        // Both views must exist, because each branch toggles them as a pair so that exactly one of
        // them is visible.
        if (mErrorToastView == null || mWebView == null) return;
        // 1 means the page finished loading normally
        if (code == 1) {
            mErrorToastView.setVisibility(GONE);
            mWebView.setVisibility(VISIBLE);
        } else {
            mErrorToastView.setVisibility(VISIBLE);
            mWebView.setVisibility(GONE);
        }
    }

    public void resume() {
        if (mWebView != null) {
            mWebView.resume();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void init(CustomWebView.CustomWebViewListener listener) {
        if (mWebView != null) {
            mWebView.init(listener);
        }
    }

    public void initTouchListener(CustomWebView.CustomWebViewTouchListener touchListener) {
        if (mWebView != null) {
            mWebView.initTouchListener(touchListener);
        }
    }

    public void setTraceListener(WebViewTraceListener listener) {
        if (mWebView != null) {
            mWebView.setTraceListener(listener);
        }
    }

    public CustomWebView getmWebView() {
        // Restores a cleared reference, first by finding the inflated view by id. Only if that
        // also fails does it build a fresh CustomWebView, which is not added to this layout.
        if (mWebView == null) {
            mWebView = findViewById(R.id.wb_webview);
        }
        if (mWebView == null) {
            mWebView = new CustomWebView(getContext());
        }
        return mWebView;
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }


    public String getUrl() {
        if (mWebView != null) {
            return mWebView.getUrl();
        }
        // Null here means no web view is held, not that the page has no URL.
        return null;
    }

    public boolean canGoBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        }
        return false;
    }

    public void goBackOrForward(int steps) {
        if (mWebView != null) {
            mWebView.goBackOrForward(steps);
        }
    }

    public void pause() {
        if (mWebView != null) {
            mWebView.pause();
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void reloadWithNewSignedUrl() {
        if (mWebView != null) {
            mWebView.reloadWithNewSignedUrl();
        }
    }

    /**
     * 执行js方法
     *
     * @param method   js方法
     * @param callback 回调方法
     */
    public void evaluateJavascript(String method, ValueCallback<String> callback) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(method, callback);
        }
    }

    /**
     * 恢复webView的计时器
     */
    public void resumeTimers() {
        if (mWebView != null) {
            mWebView.resumeTimers();
        }
    }
}
