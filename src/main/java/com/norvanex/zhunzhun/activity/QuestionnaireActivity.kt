/*
 * start() stores the url as an intent extra, and onCreate reads it back. onCreate builds the
 * WebView in code, passes it to the base class's init, then sets JavaScript, DOM storage and
 * viewport options. The back press and onDestroy both touch the same webView field.
 */
package com.norvanex.zhunzhun.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.norvanex.zhunzhun.base.BaseWebViewActivity

/**
 * A full-screen web page for questionnaires, customer service and notice links: loads the url
 * given to start() in a WebView that has the app's JavaScript bridge ("AndroidSDK"). Back goes
 * back in the page's history first.
 */
class QuestionnaireActivity : BaseWebViewActivity() {

    companion object {
        private const val URL_KEY = "url"

        @JvmStatic
        fun start(context: Context?, url: String?) {
            // A null context starts nothing and raises no error.
            if (context == null) return
            val intent = Intent(context, QuestionnaireActivity::class.java)
            intent.putExtra(URL_KEY, url)
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * It is only assigned in onCreate, so the later methods check isInitialized before using it.
     */
    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setContentView(webView)
        // The settings below run after init, so they override any of the same settings init may
        // set.
        init(this, webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // Page scripts can call only this activity's methods marked with @JavascriptInterface,
        // under this name.
        webView.addJavascriptInterface(this, "AndroidSDK")
        webView.webChromeClient = WebChromeClient()
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.webViewClient = WebViewClient()
        val url = intent.getStringExtra(URL_KEY)
        // A null or empty url leaves the page blank.
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (::webView.isInitialized) {
            (webView.parent as? ViewGroup)?.removeView(webView)
            // The view is detached from its parent first, so the destroyed WebView no longer sits
            // in the layout.
            webView.destroy()
        }
        super.onDestroy()
    }
}
