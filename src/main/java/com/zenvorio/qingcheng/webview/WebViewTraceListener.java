/*
 * Declares one callback that supplies a trace string on request.
 */
package com.zenvorio.qingcheng.webview;

public interface WebViewTraceListener {
    String getTrace();
}
