/*
 * Hosts a web page for one psychological test report and lets that page drive report switching and
 * payment through a JavaScript bridge. A report's fields travel as a JSON string in reportBeanStr.
 * That string arrives in the launch intent, comes from the report list request, or is sent back by
 * the page. setData parses it into url, title, item_id, report_type, report_id and payNum. The
 * page calls back through the methods marked @JavascriptInterface, and those calls hop to the UI
 * thread. Each payment path ends by reloading the WebView so the page can show the new paid state.
 */
package com.norvanex.zhunzhun.activity.webView

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseWebViewActivity
import com.norvanex.zhunzhun.bean.CreateOrderRespBean
import com.norvanex.zhunzhun.bean.report.Data
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Constants
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import kotlinx.android.synthetic.main.activity_psychological_test_web_view.*

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity itself is registered as the JavaScript object "AndroidSDK". It also handles clicks
 * on its own back button.
 */
class PsychologicalTestWebViewActivity : BaseWebViewActivity(), View.OnClickListener {
    companion object {

        var REPORT_BEAN_STR_KEY: String = "report_bean_str_key"
        var REPORT_TYPE_KEY: String = "report_type_key"
        var REPORT_ID_KEY: String = "report_id_key"
        val TAG: String = PsychologicalTestWebViewActivity::class.java.simpleName
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context. payStr is stored under
         * the report bean key and becomes reportBeanStr in getIntentInfo.
         */
        fun launch(context: Context, reportType: Int, reportId: Int, payStr: String? = null) {
            val intent = Intent(context, PsychologicalTestWebViewActivity::class.java)
            intent.putExtra(REPORT_TYPE_KEY, reportType)
            intent.putExtra(REPORT_ID_KEY, reportId)
            intent.putExtra(REPORT_BEAN_STR_KEY, payStr)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Builds the report JSON that setData later reads, using the same keys. A JSONException on
         * any put is only printed, so the object returned may hold just the fields set before the
         * failure.
         */
        fun getJsonReport(bean: ReportBean): JSONObject {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("report_type", bean.report_type)
                jsonObject.put("report_id", bean.report_id)
                jsonObject.put("report_version", bean.report_version)
                jsonObject.put("title", bean.title)
                jsonObject.put("sub_title", bean.sub_title)
                jsonObject.put("pay_count", bean.pay_count)
                jsonObject.put("pay_state", bean.pay_state)
                jsonObject.put("report_state", bean.report_state)
                jsonObject.put("item_id", bean.item_id)
                jsonObject.put("origin_gross", bean.origin_gross)
                jsonObject.put("gross", bean.gross)
                jsonObject.put("cover_link", bean.cover_link)
                jsonObject.put("index_link", bean.index_link)
                jsonObject.put("base_link", bean.base_link)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonObject
        }
    }

    /**
     * Set by the WebViewClient when a resource or SSL error occurs, and not cleared anywhere in
     * this class. Once set, back presses skip the page's handleAppBack and go straight to the
     * default back handling.
     */
    var isWebViewloadError: Boolean = false
    /**
     * Must run before initWebView, because setData fills url here when the intent carries a report
     * string.
     */
    private fun getIntentInfo() {
        // A missing extra becomes the four-character text "null" through toString, so the length
        // check below takes the request branch in that case too.
        reportBeanStr = (intent.getStringExtra(REPORT_BEAN_STR_KEY) as String?).toString()
        // Defaults are type 1 and id 0. getTypesReportListData matches the list against report_id,
        // so id 0 finds a report only if the server returns one with that id.
        report_type = intent.getIntExtra(REPORT_TYPE_KEY, 1)
        report_id = intent.getIntExtra(REPORT_ID_KEY, 0)
        // With a report string the page URL would already be known, yet this branch still fetches
        // the list so a fresh copy of the matching report can replace it and reload the page. Only
        // the else branch parses the intent string directly.
        if (reportBeanStr.length > 0) {
            getTypesReportListData()
        } else {
            setData()
        }
    }

    var webSettings: WebSettings? = null
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Draws content under a transparent status bar, so the web page can paint behind it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        // A transparent WebView background keeps the window background visible until the page
        // paints.
        webView.setBackgroundColor(0)
        webView.background.alpha = 0
        // Remote debugging of page content is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webSettings = webView.settings
        // JavaScript and DOM storage are needed for the page to call the AndroidSDK bridge and
        // keep its own state.
        webSettings!!.javaScriptEnabled = true
        webSettings!!.domStorageEnabled = true
        webSettings!!.useWideViewPort = true
        webSettings!!.loadWithOverviewMode = true
        webSettings!!.defaultTextEncodingName = "utf-8"
        webView.addJavascriptInterface(this, "AndroidSDK")
        webView.webChromeClient = object : WebChromeClient() {
            // The progress bar is hidden only at 100, so a load that never completes leaves it
            // visible.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    pb_progress.visibility = View.GONE
                } else {
                    pb_progress.visibility = View.VISIBLE
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                isWebViewloadError = true
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                // Cancelling refuses the insecure connection. The page is then treated as failed,
                // so back handling falls back to the native path.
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
        // On the intent path url was filled by setData. On the request path it may still be empty
        // here, and setData(true) loads the real URL when the list response arrives.
        webView.loadUrl(url)
    }

    var url = ""
    var title = ""
    var item_id = ""
    var report_id = 0
    var report_version = 0
    /**
     * Price in yuan shown by the pay dialog. setData replaces it with gross divided by 100.
     */
    var payNum = 9.9
    var reportBeanStr = ""
    var report_type = 1
    var report_list = ArrayList<ReportBean>()
    /**
     * Creates a REPORT order and opens the pay dialog with the returned prepay fields. item_id
     * must hold decimal integer text, which setData copies from the report JSON, or toInt throws.
     */
    fun createOrderRequest() {
        val hashMap = hashMapOf(
            "item_id" to "REPORT",
            "pay_item_id" to item_id,
            "pay_item_type" to "14"
        )
        // The order carries report_type and report_id so the server can tie the payment to this
        // report.
        var jsonObject = JSONObject()
        try {
            jsonObject.put("report_type", report_type)
            jsonObject.put("report_id", report_id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        HttpUtils.createOrder(
            this,
            item_id.toInt(),
            "",
            title,
            jsonObject,
            object : HttpUtils.HttpCallbackNew {
                override fun onLoginExpired() {
                }

                override fun onFail(error: Int, msg: String?) {
                    // Error 1031 and the voice-chatting code get fixed messages. Any other code
                    // shows the server text after the failure prefix.
                    when (error) {
                        1031 -> AbScreenUtils.showToast(
                            this@PsychologicalTestWebViewActivity,
                            getString(R.string.BALANCE_NOT_ENOUGH)
                        )

                        RetrofitUtils.VOICE_CHATTING_CANT_RESUME -> AbScreenUtils.showToast(
                            this@PsychologicalTestWebViewActivity,
                            getString(R.string.VOICE_CHATTING_CANT_RESUME)
                        )

                        else -> AbScreenUtils.showToast(
                            this@PsychologicalTestWebViewActivity,
                            "创建订单失败:$msg"
                        )
                    }
                }

                override fun onSuccess(data: Any?) {
                    // The order callback may arrive off the main thread, and the dialog and
                    // analytics work below touch views.
                    this@PsychologicalTestWebViewActivity.runOnUiThread {
                        val createOrderRespBean = data as CreateOrderRespBean
                        var pageName = SensorsDataManager.getPageName()
                        // Adds the "_payment" suffix only once. For example "report" becomes
                        // "report_payment", while "report_payment" stays as it is.
                        pageName = if (!pageName.contains("_payment")) {
                            "${pageName}_payment"
                        } else {
                            pageName
                        }
                        SensorsDataAnalysis.PageView_PaymentTrackH5(
                            pageName,
                            SensorsDataManager.getReferrer(),
                            report_id.toString()
                        )

                        Pay.openPayDialog(
                            this@PsychologicalTestWebViewActivity,
                            ll_content,
                            true,
                            hashMap,
                            createOrderRespBean!!.data.order_id,
                            payNum,
                            createOrderRespBean.data.pay_params.packageX,
                            createOrderRespBean.data.pay_params.timestamp,
                            createOrderRespBean.data.pay_params.prepayid,
                            createOrderRespBean.data.pay_params.sign,
                            createOrderRespBean.data.pay_params.appid,
                            createOrderRespBean.data.pay_params.noncestr,
                            createOrderRespBean.data.pay_params.partnerid,
                            createOrderRespBean.data.pay_params.form,
                            object : Pay.PayCallBack {
                                override fun onBack() {
                                    payDialogDismiss()
                                }

                                override fun onLoginExpired() {
                                    this@PsychologicalTestWebViewActivity.runOnUiThread {
                                        Toast.makeText(
                                            this@PsychologicalTestWebViewActivity,
                                            "登录已过期，请重新登录",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        // Each pay result first resets the direct-pay popup's
                                        // status view to its content, in case it was left showing
                                        // a loading state.
                                        if (DirectPayPopupWindow.instance.isShowing) {
                                            DirectPayPopupWindow.instance
                                                .contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                .showContent()
                                        }
                                        // Clears the stored user before the login dialog opens.
                                        Global.clearUserData(this@PsychologicalTestWebViewActivity)
                                        Global.goToLoginDialog(this@PsychologicalTestWebViewActivity)
                                    }
                                }

                                override fun onPayCancel() {
                                    this@PsychologicalTestWebViewActivity.runOnUiThread {
                                        if (DirectPayPopupWindow.instance.isShowing) {
                                            DirectPayPopupWindow.instance
                                                .contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                .showContent()
                                        }
                                        Toast.makeText(
                                            this@PsychologicalTestWebViewActivity,
                                            "支付取消",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }

                                override fun onPayFail() {
                                    this@PsychologicalTestWebViewActivity.runOnUiThread {
                                        if (DirectPayPopupWindow.instance.isShowing) {
                                            DirectPayPopupWindow.instance
                                                .contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                .showContent()
                                        }
                                        Toast.makeText(
                                            this@PsychologicalTestWebViewActivity,
                                            "支付失败",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }

                                override fun onPaySuccess() {
                                    this@PsychologicalTestWebViewActivity.runOnUiThread {
                                        if (DirectPayPopupWindow.instance.isShowing) {
                                            DirectPayPopupWindow.instance
                                                .contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                .showContent()
                                        }
                                        // On success the dialog is dismissed and the page reloaded
                                        // so it can show the paid report.
                                        payDialogDismiss(false)
                                        Toast.makeText(
                                            this@PsychologicalTestWebViewActivity,
                                            "支付成功",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        webView.reload()
                                    }
                                }
                            })
                    }
                }

                override fun onFail() {
                }

            })
    }

    /**
     * Called by page JavaScript on a background thread. The page passes a report id and a JSON
     * array of reports. The method returns the JSON of the report with that id, or the current
     * reportBeanStr when none matches.
     */
    @JavascriptInterface
    fun getReportInfo(report_id: String?, reportListStr: String?): String? {
        var result = reportBeanStr
        // report_id.toString() turns a null id into "null", so this check passes even for null. In
        // that case toInt in the loop fails for any non-empty list.
        if (!TextUtils.isEmpty(report_id.toString())) {
            val _report_list: ArrayList<ReportBean> =
                Gson().fromJson(reportListStr, object : TypeToken<ArrayList<ReportBean>?>() {}.type)
            for (item in _report_list) {
                if (!TextUtils.isEmpty(_report_list.toString())) {
                    // If several entries share the id, the last match wins.
                    if (item.report_id == report_id?.toInt()) {
                        val jsonReport = getJsonReport(item)
                        result = jsonReport.toString()
                    }
                }
            }
            // Copied into a val so the UI-thread block applies this exact result, even if
            // reportBeanStr changes before it runs.
            val newReportBeanStr = result
            safeRunOnUiThread {
                reportBeanStr = newReportBeanStr
                setData()
            }
        }
        return result
    }

    /**
     * Requests the report list for the current report_type alone, sent as a one-element array of
     * its decimal text, for example ["1"].
     */
    fun getTypesReportListData() {
        val types = arrayOf<String>("${report_type}")
        HttpUtils.getTypesReportListRequest(types, false, object : HttpUtils.HttpCallback {
            override fun onLoginExpired() {
                this@PsychologicalTestWebViewActivity.runOnUiThread {
                    Global.clearUserData(this@PsychologicalTestWebViewActivity)
                }
            }

            override fun onFail() {
                this@PsychologicalTestWebViewActivity.runOnUiThread {
                    // On failure the current string is parsed without reloading. This keeps the
                    // page on whatever URL it already has.
                    if (reportBeanStr.length > 0) {
                        setData()
                    }
                }
            }

            override fun onSuccess(data: Any?) {
                this@PsychologicalTestWebViewActivity.runOnUiThread {
                    val data = data as Data
                    // report_list is replaced, not merged, so it only reflects the latest
                    // response.
                    report_list.clear()
                    report_list.addAll(data.report_list)
                    if (data.report_list.size > 0) {
                        for (i in 0 until data.report_list.size) {
                            // Each matching entry re-parses and reloads the page. A unique
                            // report_id therefore gives one reload, and no match leaves the page
                            // unchanged.
                            if (report_id == data.report_list[i].report_id) {
                                var item = getJsonReport(data.report_list[i])
                                reportBeanStr = item.toString()
                                setData(true)
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * Page entry point for opening another report in a separate activity. The local reportBeanStr
     * shadows the field, so this activity's own report string is not changed by the match.
     */
    @JavascriptInterface
    fun goOtherReport(report_id: String?, reportListStr: String?): String? {
        var reportBeanStr: String? = null
        if (!TextUtils.isEmpty(report_id.toString())) {
            val _report_list: ArrayList<ReportBean> =
                Gson().fromJson(reportListStr, object : TypeToken<ArrayList<ReportBean>?>() {}.type)
            for (item in _report_list) {
                if (!TextUtils.isEmpty(_report_list.toString())) {
                    if (item.report_id == report_id?.toInt()) {
                        val jsonReport = getJsonReport(item)
                        reportBeanStr = jsonReport.toString()
                        // A new activity is started for every entry whose id matches, and each
                        // gets that entry's JSON.
                        OtherPsychologicalTestWebViewActivity.launch(
                            this@PsychologicalTestWebViewActivity, jsonReport.toString()
                        )
                    }
                }
            }
            // Re-parses the unchanged field. The title update inside setData is posted with
            // runOnUiThread, so it is safe to reach from this bridge thread.
            setData()
        }
        return reportBeanStr
    }

    /**
     * Bridge calls arrive off the UI thread, while the payment popup must be shown on it.
     */
    @JavascriptInterface
    fun goPay() {
        safeRunOnUiThread {
            gotoPay(this@PsychologicalTestWebViewActivity, ll_content)
        }
    }

    /**
     * Opens the shared payment popup for this report instead of the direct order flow in
     * createOrderRequest. The order request carries the psychology test item type, the report
     * title and item_id, and the same report_type and report_id parameters.
     */
    fun gotoPay(activity: Activity, view: View) {
        var hmap = hashMapOf(
            "item_id" to "TEST"
        )
        var beanWin = PayPopwinBean()
        beanWin.is_show_tip = (false)
        beanWin.hashMap = hmap
        beanWin.setTitle("报告支付")
        beanWin.item_type = Constants.ItemTypeConstants.PSYCHOLOGY_TEST_TYPE
        // Marks this popup as coming from the H5 page and allows direct payment in it.
        beanWin.isShowDirect = true;
        beanWin.payPopupSource = "PAY_POPUP_H5_TYPE"
        var bean = PayPopwinBean.CreateOrderBean()
        bean.card_str = ""
        bean.question_des = title
        // Same precondition as createOrderRequest: item_id must parse as an integer.
        bean.item_id = item_id!!.toInt()
        var jsonObject = JSONObject()
        try {
            jsonObject.put("report_type", report_type)
            jsonObject.put("report_id", report_id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        bean.params = jsonObject
        beanWin.setCreateOrderBean(bean)
        // Only login expiry and success have visible effects. Dismiss, fail and back do nothing,
        // and cancel shows a toast.
        Payment.startPay(activity, view, beanWin, object : Payment.PayCallBack {
            override fun onDismiss() {
            }

            override fun onLoginExpired() {
                activity.runOnUiThread {
                    Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                    Global.clearUserData(activity)
                    Global.goToLoginDialog(activity)
                }
            }

            override fun onPayCancel() {
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
            }

            override fun onPayFail() {
                activity.runOnUiThread {
                }
            }

            override fun onPaySuccess(type: String?) {
                activity.runOnUiThread {
                    if (null != DirectPayPopupWindow.instance &&
                        DirectPayPopupWindow.instance.isShowing
                    ) {
                        DirectPayPopupWindow.instance
                            .contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                            .showContent()
                    }
                    Toast.makeText(
                        this@PsychologicalTestWebViewActivity,
                        "支付成功",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Reloading lets the page fetch the report again now that it is paid.
                    webView.reload()
                }
            }

            override fun onBack() {

            }
        })
    }

    override fun onBackPressed() {
        // Let the page handle the back action while it is loaded
        if (!isWebViewloadError) {
            // Hands the back action to the page's handleAppBack function. That function decides
            // whether to navigate within the page or close.
            webView.loadUrl("JavaScript:handleAppBack()")
        } else {
            super.onBackPressed()
        }
        // Type 6 reports always finish here, after the page or the default handler has already
        // been told of the back press.
        if (report_type == 6) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClick(v: View?) {
        // Clicks within 500 ms of the last accepted one are dropped, so repeated taps do not fire
        // handleAppBack twice.
        if (Global.isFastClick(500)) {
            return
        }
        when (v) {
            btn_back -> {
                if (!isWebViewloadError) {
                    webView.loadUrl("JavaScript:handleAppBack()")
                } else {
                    // Uses the activity's default back, which skips this class's report_type 6
                    // check.
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psychological_test_web_view)
        // The fullscreen window flags are set again in initWebView, after this call.
        StatusBarUtils.setImmersiveStatusBar(this)
        btn_back.setOnClickListener(this)
        // Intent parsing runs before the WebView setup so that url is known when initWebView loads
        // it.
        getIntentInfo()
        init(this, webView)
        initWebView()
    }

    /**
     * Parses reportBeanStr into the page fields. refresh is true when the URL must be loaded now,
     * because the WebView was already set up. A JSONException leaves every field from the failing
     * key onward unchanged.
     */
    fun setData(refresh: Boolean = false) {
        var data = reportBeanStr
        try {
            var jsonObject = JSONObject(data)
            // The casts expect index_link, title, item_id and gross as JSON strings and
            // report_type and report_id as JSON numbers, the types getJsonReport writes from the
            // bean.
            url = jsonObject.get("index_link") as String
            title = jsonObject.get("title") as String
            item_id = jsonObject.get("item_id") as String
            report_type = jsonObject.get("report_type") as Int
            report_id = jsonObject.get("report_id") as Int
            if (jsonObject.has("report_version")) {
                report_version = jsonObject.get("report_version") as Int
            }
            // gross is in cents. For example "990" gives 990 / 100 = 9.9.
            var amount = jsonObject.get("gross") as String
            payNum = amount.toDouble() / 100
            // Posted to the UI thread because getReportInfo and goOtherReport reach this method
            // from the JavaScript bridge thread.
            runOnUiThread {
                centerTx.text = title
            }
            if (refresh) {
                webView.loadUrl(url)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
