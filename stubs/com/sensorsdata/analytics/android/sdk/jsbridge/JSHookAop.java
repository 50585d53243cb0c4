/**
 * Stand-in for the Sensors Analytics WebView hook (com.sensorsdata.analytics.android.sdk.jsbridge):
 * the compiler plugin replaced webView.loadUrl(...) and webView.loadDataWithBaseURL(...) with these
 * calls, so they still load the page on the WebView; the JS bridge itself is not installed.
 */
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.webkit.WebView;

public final class JSHookAop {
    private JSHookAop() {
    }

    public static void loadUrl(WebView webView, String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public static void loadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }
}
