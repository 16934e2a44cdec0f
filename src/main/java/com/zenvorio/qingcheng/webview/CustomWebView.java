/*
 * Wraps a WebView whose clients, set in init, turn page events into calls on three optional
 * listeners: progress, finish, main-frame errors and render crashes go to the host listener, one
 * load result per page to the load listener, and up and move touches to the touch listener. A
 * per-page error flag ties the clients together: onPageStarted clears it, a main-frame error sets
 * it, and onPageFinished reports success only while it is still clear. Every listener may be null
 * and is checked before each call.
 */
package com.zenvorio.qingcheng.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvorio.qingcheng.http.QCUrl;

/**
 * WebView that reports page progress, load results and touches to its host (YYWebViewGroup for
 * the load result, the hosting screen for the rest), and can reload its page with a fresh
 * signature.
 */
public class CustomWebView extends WebView {

    public interface CustomWebViewListener {
        void onWebViewProgressChanged(int newProgress);

        void onPageFinished(String title, boolean canGoBack);

        void onRecvError();

        void onRenderProcessGone();

        /**
         * Retry asked for: the host shows its loading state and reloads.
         */
        void showLoading();
    }

    public interface CustomWebViewTouchListener {
        void onTouchUp();

        void onTouchMove();
    }

    public interface CustomWebViewLoadListener {
        /**
         * 1 means the page loaded; any other code is the WebView error code of a failed load.
         */
        void onLoadError(int code);
    }

    private CustomWebViewListener mListener;
    private CustomWebViewTouchListener mTouchListener;
    private CustomWebViewLoadListener mLoadListener;
    /**
     * Built with this view; its trace listener is set through setTraceListener.
     */
    private final JavascriptAction mJavascriptAction = new JavascriptAction(this);
    // Set by a failed main-frame load, cleared when the next page starts.
    private boolean mLoadError;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomWebViewLoadListener(CustomWebViewLoadListener listener) {
        mLoadListener = listener;
    }

    public void initTouchListener(CustomWebViewTouchListener touchListener) {
        mTouchListener = touchListener;
    }

    public void setTraceListener(WebViewTraceListener listener) {
        mJavascriptAction.setTraceListener(listener);
    }

    /**
     * Must be called before the first load, since the clients that report anything are only
     * installed here; calling it again replaces both clients and the host listener.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init(CustomWebViewListener listener) {
        mListener = listener;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is turned on with JavaScript so pages that use localStorage work.
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared here so an error from the previous page does not hide this page's
                // success.
                mLoadError = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The group switches its error view first, so the host's onPageFinished sees it.
                if (!mLoadError && mLoadListener != null) {
                    mLoadListener.onLoadError(1);
                }
                if (mListener != null) {
                    mListener.onPageFinished(view.getTitle(), view.canGoBack());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors of images, scripts and other subresources are ignored, so only a failed
                // page counts.
                if (!request.isForMainFrame()) return;
                // For a failed page WebView still calls onPageFinished; this flag keeps it from
                // reporting 1 after the error code.
                mLoadError = true;
                if (mLoadListener != null) {
                    mLoadListener.onLoadError(error.getErrorCode());
                }
                if (mListener != null) {
                    mListener.onRecvError();
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (mListener != null) {
                    mListener.onRenderProcessGone();
                }
                // Returning true tells WebView the renderer crash is handled, so the app process
                // is not killed along with it.
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mListener != null) {
                    mListener.onWebViewProgressChanged(newProgress);
                }
            }
        });
    }

    /**
     * Retry after a failed load: through the host's loading state when there is a host.
     */
    public void reloadForLoading() {
        if (mListener != null) {
            mListener.showLoading();
        } else {
            // With no host, a plain reload asks for the same URL again, old signature included.
            reload();
        }
    }

    /**
     * Loads the current page again with its signature parameters built anew.
     */
    public void reloadWithNewSignedUrl() {
        String url = getUrl();
        // Nothing has been loaded yet, so there is nothing to sign.
        if (TextUtils.isEmpty(url)) return;
        loadUrl(QCUrl.signUrl(url));
    }

    public void resume() {
        // WebView timers are process-wide, so this resumes, and pause stops, the timers of every
        // WebView in the app, not just this one.
        resumeTimers();
    }

    public void pause() {
        pauseTimers();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchListener != null) {
            // Only up and move are reported; down and cancel pass through unreported.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mTouchListener.onTouchUp();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mTouchListener.onTouchMove();
            }
        }
        // The event always goes on to WebView, so scrolling and clicks in the page work whether or
        // not a listener is set.
        return super.onTouchEvent(event);
    }
}
