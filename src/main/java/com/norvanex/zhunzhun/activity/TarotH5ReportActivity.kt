/*
 * Shows a web page whose URL arrives in the "url" intent extra, covering it with a spinning image
 * until the page reports full progress. start() puts the URL into the intent, and onCreate starts
 * the spin, reads the extra, passes the WebView to init and then configures and loads it. The
 * WebChromeClient's progress callback hides the loading layout and cancels the animator at 100.
 * onDestroy clears and destroys the WebView and cancels the animator again. The activity object
 * itself is exposed to page script.
 */
package com.norvanex.zhunzhun.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseWebViewActivity
import com.norvanex.zhunzhun.databinding.ActivityTarotH5ReportBinding

class TarotH5ReportActivity : BaseWebViewActivity() {

    /**
     * Assigned first in onCreate; showLoadingLayout reads ivPai from it, so the binding must exist
     * before the animation starts.
     */
    lateinit var dataBinding: ActivityTarotH5ReportBinding

    var webSettings: WebSettings? = null

    /**
     * Null when the extra is absent, in which case url.toString() passes the text "null" to both
     * load calls.
     */
    var url: String? = null

    /**
     * Created by showLoadingLayout and cancelled both when loading finishes and in onDestroy.
     */
    var rotateAnimator: ObjectAnimator? = null

    companion object {
        /**
         * The URL is stored under the "url" key that onCreate reads back.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, TarotH5ReportActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_tarot_h5_report)

        //加载展示loading
        showLoadingLayout()
        url = intent.getStringExtra("url")
        // Runs init on the WebView before initWebView applies its own settings and loads the URL.
        init(this, dataBinding.webView)
        initWebView()
    }

    /**
     * Called from the progress callback; a repeated call only sets GONE again and cancels the
     * animator once more.
     */
    private fun hideLoadingLayout() {
        dataBinding.loadingLayout.visibility = View.GONE
        if (rotateAnimator != null) {
            rotateAnimator!!.cancel()
        }
    }

    private fun initWebView() {
        dataBinding.webView.setBackgroundColor(Color.TRANSPARENT)
        // Clears both the colour and the background drawable's alpha, so the WebView paints
        // nothing of its own behind the page.
        dataBinding.webView.background.alpha = 0
        webSettings = dataBinding.webView.settings
        webSettings!!.javaScriptEnabled = true
        // Wide viewport plus overview mode scale the page to fit the view's width.
        webSettings!!.useWideViewPort = true
        webSettings!!.loadWithOverviewMode = true
        webSettings!!.domStorageEnabled = true
        // Page script reaches this activity as "AndroidSDK"; on current Android only methods
        // annotated with @JavascriptInterface are callable.
        dataBinding.webView.addJavascriptInterface(this, "AndroidSDK")

        // 监听页面是否加载完成
        dataBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    hideLoadingLayout()
                }
            }
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        dataBinding.webView.webViewClient = WebViewClient()
        dataBinding.webView.loadUrl(url.toString())
        // The same URL string is also passed to JSHookAop.loadUrl after the WebView's own load.
        JSHookAop.loadUrl(dataBinding.webView, url.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dataBinding.webView != null) {
            dataBinding.webView.clearHistory()
            dataBinding.webView.destroy()
        }
        if (rotateAnimator != null) {
            rotateAnimator!!.cancel()
        }
    }

    /**
     * 展示加载layout
     */
    private fun showLoadingLayout() {
        // One full turn every 800 ms at constant speed, restarting from 0 indefinitely until
        // cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(dataBinding.ivPai, "rotation", 0f, 360f)
        rotateAnimator?.run {
            duration = 800
            interpolator = LinearInterpolator()
            //不断进行360翻转
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            start()
        }
    }
}
