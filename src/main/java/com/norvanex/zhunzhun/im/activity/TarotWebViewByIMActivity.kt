/*
 * Shows a web page for a tarot draw inside the IM flow and opens the result screen when the page
 * reports the cards. launch passes the url, expert avatar and expert name through the intent.
 * onCreate copies the avatar and name into companion fields, starts a spinning loading icon and
 * then configures and loads the WebView. The loading layout is hidden when page progress reaches
 * 100. The page calls tarotResult through the "AndroidSDK" bridge, which launches
 * TarotResultByIMActivity with the card data and the stored avatar and name.
 */
package com.norvanex.zhunzhun.im.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog

import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseWebViewActivity
import kotlinx.android.synthetic.main.activity_astrological_dice.*

class TarotWebViewByIMActivity : BaseWebViewActivity(){

    companion object {

        const val TAG = "TarotWebViewByIMActivity"

        const val URL_KEY = "URL_KEY"
        var EXPERT_AVATAR_KEY = "EXPERT_AVATAR_KEY"
        /**
         * Companion fields, shared by all instances: onCreate overwrites them and tarotResult
         * reads them.
         */
        var expert_avatar = ""
        var EXPERT_NAME_KEY = "EXPERT_NAME_KEY"
        var expert_name = ""

        fun launch(activity: Activity, url: String, expert_avatar: String, expert_name: String) {
            val intent = Intent(activity, TarotWebViewByIMActivity::class.java)
            intent.putExtra(URL_KEY, url)
            intent.putExtra(EXPERT_AVATAR_KEY, expert_avatar)
            intent.putExtra(EXPERT_NAME_KEY, expert_name)
            activity.startActivity(intent)
        }
    }

    var url : String? = null
    lateinit var dialogView: View

    lateinit var selectBountyDialog: AlertDialog

    private var webSettings: WebSettings? = null

    private var rotateAnimator : ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_astrological_dice)
        url = intent.getStringExtra(TarotWebViewByIMActivity.URL_KEY)
        // Calling toString on a missing extra yields the text "null" rather than a null value.
        TarotWebViewByIMActivity.expert_avatar = intent.getStringExtra(TarotWebViewByIMActivity.EXPERT_AVATAR_KEY).toString()
        TarotWebViewByIMActivity.expert_name = intent.getStringExtra(TarotWebViewByIMActivity.EXPERT_NAME_KEY).toString()
        print("-----url-----" + "${url}")
        init(this, webView)
        // The spinner is started before initWebView so it is already turning when the page begins
        // loading.
        showLoadingLayout()
        initWebView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears history and destroys the WebView after the base teardown, and cancels the spinner
        // because it repeats forever.
        if (webView != null) {
            webView.clearHistory()
            webView.destroy()
        }

        if (rotateAnimator != null) {
            rotateAnimator?.cancel()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // statusBarColor only takes effect with the translucent-status flag cleared and the
        // draws-system-bar-backgrounds flag set; the layout flags let content extend under the
        // status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Draw behind a transparent status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // A transparent WebView lets the layout behind it show through the page's transparent
        // areas.
        webView.setBackgroundColor(0)
        webView.background.setAlpha(0)
        // Remote debugging is enabled only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        webSettings = webView.settings
        webSettings!!.javaScriptEnabled = true
        webSettings!!.domStorageEnabled = true
        webSettings!!.useWideViewPort = true
        webSettings!!.loadWithOverviewMode = true
        // Exposes this activity's @JavascriptInterface methods to the page as window.AndroidSDK;
        // here that is tarotResult.
        webView.addJavascriptInterface(this, "AndroidSDK");
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The overlay is hidden only at 100, so a page that never finishes keeps the
                // spinner showing.
                if (newProgress==100){
                    hideLoadingLayout()
                }
            }
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url!!)
        JSHookAop.loadUrl(webView,url);
    }

    private fun showLoadingLayout() {
        // One full turn every 800 ms at constant speed, restarting forever until hideLoadingLayout
        // or onDestroy cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_pai), "rotation", 0f, 360f)
        rotateAnimator?.setDuration(800)
        rotateAnimator?.setInterpolator(LinearInterpolator())
        rotateAnimator?.setRepeatCount(ValueAnimator.INFINITE)
        rotateAnimator?.setRepeatMode(ValueAnimator.RESTART)
        rotateAnimator?.start()
    }

    private fun hideLoadingLayout() {
        findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
        if (rotateAnimator != null) {
            rotateAnimator?.cancel()
        }
    }


    /**
     * Called from the page's JavaScript with the drawn cards; opens the result screen.
     * @param cardInfoString card information passed by the page
     */
    @JavascriptInterface
    fun tarotResult(cardInfoString: String): String? {
        // Returns the card string unchanged to the page as the call's result.
        Logger.d("cardInfoString:$cardInfoString")
        TarotResultByIMActivity.launch(this, cardInfoString, expert_avatar, expert_name)
        return cardInfoString
    }
}
