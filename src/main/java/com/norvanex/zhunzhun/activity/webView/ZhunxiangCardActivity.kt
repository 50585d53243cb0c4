/*
 * Shows a web page whose URL arrives as an intent extra, drawn edge to edge under a transparent
 * status bar in a transparent WebView. launch stores the URL under MONTH_CARD_URL. onCreate reads
 * it, runs the base class's init on the WebView and then initWebView. initWebView configures the
 * settings, exposes this activity to page scripts as AndroidSDK, attaches the progress and error
 * clients, and finally loads the URL. Either a resource error or an SSL error sets
 * isWebViewloadError.
 */
package com.norvanex.zhunzhun.activity.webView

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseWebViewActivity

import kotlinx.android.synthetic.main.activity_zhunxiang_card.*

class ZhunxiangCardActivity : BaseWebViewActivity() {

    companion object {
        const val TAG = "ZhunxiangCardActivity"
        const val MONTH_CARD_URL = "MONTH_CARD_URL"
        fun launch(context: Context?,url:String) {
            val intent = Intent(context, ZhunxiangCardActivity::class.java)
            intent.putExtra(MONTH_CARD_URL,url)
            context?.startActivity(intent)
        }
    }

    var webSettings: WebSettings? = null//webView配置类
    // In this class it is only ever set to true, by the two error callbacks below.
    var isWebViewloadError = false//加载失败
    var url:String = ""
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Clearing the translucent flag and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are what let
        // statusBarColor take effect; the layout flags let content extend under the status bar.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT //透明状态栏
        // Color 0 is fully transparent, and the background alpha is zeroed too, so nothing opaque
        // shows before the page paints.
        webView.setBackgroundColor(0) // 设置背景色
        webView.background.alpha = 0

        // This is a static switch, so in debuggable builds every WebView in the process becomes inspectable.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        webSettings = webView.settings
        // Scripted pages need JavaScript on, and DOM storage lets them use localStorage and
        // sessionStorage.
        webSettings!!.javaScriptEnabled = true
        webSettings!!.domStorageEnabled = true
        //缩放至屏幕大小
        webSettings!!.useWideViewPort = true //将图片调整到适合webview的大小
        // Combined with the wide viewport, the page lays out at its own viewport width and is then
        // zoomed out to fit the screen.
        webSettings!!.loadWithOverviewMode = true
        //设置编码
        webSettings!!.defaultTextEncodingName = "utf-8"
        // Page scripts can reach this activity as window.AndroidSDK; on current Android only
        // methods marked @JavascriptInterface are callable.
        webView.addJavascriptInterface(this, "AndroidSDK")
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar is hidden only at 100 and shown for any other value, so it reappears
                // whenever a new load reports progress.
                if (newProgress == 100) {
                    pb_progress.visibility = View.GONE
                } else {
                    pb_progress.visibility = View.VISIBLE
                }


            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                isWebViewloadError = true

            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // cancel() stops the load on any certificate error instead of proceeding.
                handler.cancel()
                isWebViewloadError = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)


            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)


            }


        }
        webView.loadUrl(url)
        "webView.loadUr：-----$url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_zhunxiang_card)

        // If the extra is missing, getStringExtra returns null and toString turns it into the text
        // "null", which then becomes the URL that is loaded.
        url = intent.getStringExtra(MONTH_CARD_URL).toString()
        //init WebView
        init(this, webView)
        // url must be assigned before this call, because initWebView ends by loading it.
        initWebView()

    }
}
