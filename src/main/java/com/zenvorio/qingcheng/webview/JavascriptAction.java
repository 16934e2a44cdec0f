/*
 * Holds the CustomWebView passed in at construction and an optional WebViewTraceListener that is
 * set afterward.
 */
package com.zenvorio.qingcheng.webview;

public class JavascriptAction {
    public CustomWebView mCustomWebView;


    public JavascriptAction(CustomWebView webView) {
        mCustomWebView = webView;
    }
    private WebViewTraceListener traceListener;

    public void setTraceListener(WebViewTraceListener traceListener) {
        this.traceListener = traceListener;
    }
}
