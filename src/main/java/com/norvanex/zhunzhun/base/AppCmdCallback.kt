/*
 * Serializes a HandleCallbackBean with Global.gson and, only when the activity's WebView exists,
 * runs the page's appCmdCallback function with that JSON, then reports the same load to JSHookAop.
 */
package com.norvanex.zhunzhun.base

import android.webkit.WebView
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.norvanex.zhunzhun.utils.Global

private class AppCmdCallback(
    private val appCmdBean: HandleCallbackBean<*>,
    private val activity: BaseWebViewActivity
) : () -> Unit {
    override fun invoke() {
        val json = Global.gson.toJson(appCmdBean)
        val webView: WebView? = activity.mWebView
        webView?.let {
            val loadUrl = "javascript:appCmdCallback($json)"
            it.loadUrl(loadUrl)
            JSHookAop.loadUrl(it, loadUrl)
        }

    }
}
