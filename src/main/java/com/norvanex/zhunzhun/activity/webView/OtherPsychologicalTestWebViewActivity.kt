/*
 * Hosts an H5 psychological report page in a WebView and links it to native payment and
 * navigation. The activity starts with a report JSON string in its intent. setData parses that
 * string into the url, title, ids and price that initWebView and the order calls read later. The
 * page calls back through the "AndroidSDK" JavaScript interface: goPay creates an order and opens
 * the payment dialog, getReportInfo returns or replaces the current report JSON, and goOtherReport
 * opens a new instance for another report and finishes this one. The back key and back button are
 * passed to the page's handleAppBack function, and a successful payment reloads the page.
 */
package com.norvanex.zhunzhun.activity.webView

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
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

import kotlinx.android.synthetic.main.activity_psychological_test_web_view.*

import org.json.JSONException
import org.json.JSONObject

import java.util.ArrayList
import java.util.HashMap

class OtherPsychologicalTestWebViewActivity : BaseWebViewActivity(), View.OnClickListener {
    /**
     * Filled in once by initWebView and used only during that setup.
     */
    var webSettings: WebSettings? = null

    // url
    var url = ""
    var title = ""
    var item_id = ""
    var item_type = ""
    /**
     * JSON for the report now shown. setData parses it, and getReportInfo may replace it with a
     * report picked from a list the page sends.
     */
    var reportBeanStr = ""
    var report_type = 1
    var report_id = 0
    var report_version = 0
    /**
     * Price sent to the payment dialog, computed by setData as gross divided by 100.
     */
    var payNum = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psychological_test_web_view)
        StatusBarUtils.setImmersiveStatusBar(this)
        btn_back.setOnClickListener(this)

        // Must run before initWebView, because setData fills the url that initWebView loads.
        getIntentInfo()

        Log.d(TAG, "-----onCreate: -----传过来的url-----$url-----")

        init(this, webView)
        initWebView()
    }

    private fun getIntentInfo() {
        // The extra must hold the report JSON, since setData parses it right away.
        reportBeanStr = intent.getStringExtra(REPORT_BEAN_STR_KEY).toString()
        Log.d(TAG, "getIntent-----reportBeanStr-----$reportBeanStr")
        setData()
    }

    override fun onPause() {
        // A zero animation here suppresses the transition when the activity leaves the foreground.
        overridePendingTransition(0, 0)
        super.onPause()
    }

    private fun initWebView() {
        init(this, webView)
        // Lets the page draw behind a transparent status bar instead of the translucent system
        // bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        // Makes the WebView see-through, so the layout background shows until the page paints.
        webView.setBackgroundColor(0) //0xff << 24 | webview颜色（3个字节）
        webView.background.alpha = 0 // 或0~255 透明（0）,不透明（255）

        // 增加调试模式
        WebView.setWebContentsDebuggingEnabled(true)

        // 设置支持 js
        webSettings = webView.settings
        webSettings!!.javaScriptEnabled = true
        webSettings!!.domStorageEnabled = true

        webSettings!!.useWideViewPort = true
        webSettings!!.loadWithOverviewMode = true
        webSettings!!.defaultTextEncodingName = "utf-8"
        // Lets page scripts call this activity's @JavascriptInterface methods as
        // window.AndroidSDK; only those annotated methods are reachable from JS.
        webView.addJavascriptInterface(this, "AndroidSDK")


        // Shows the progress bar while loading and hides it only when progress reaches 100.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    pb_progress.visibility = View.GONE
                } else {
                    pb_progress.visibility = View.VISIBLE
                }
            }
        }
        // 点击 webview 里的链接不跳转
        webView.webViewClient = WebViewClient()
        Log.d(TAG, "webView.loadUr：-----$url")
        // url holds index_link from the report JSON, as set by setData.
        webView.loadUrl(url)
    }

    // createOrder的实现
    fun createOrderRequest() {
        // Extra data for Pay.openPayDialog that marks the purchase as a report with pay item type
        // "14". The JSON params below identify the report for createOrder.
        val hashMap = HashMap<String, String>()
        hashMap["item_id"] = "REPORT"
        hashMap["pay_item_id"] = item_id
        hashMap["pay_item_type"] = "14"
        val params = JSONObject()
        try {
            params.put("report_type", report_type)
            params.put("report_id", report_id)
            params.put("report_version", report_version)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // item_id must be numeric text, because toInt throws on anything else before any request
        // is made.
        HttpUtils.createOrder(this, item_id.toInt(), "", title, params, object : HttpUtils.HttpCallbackNew {
            override fun onSuccess(`object`: Any?) {
                val activity = this@OtherPsychologicalTestWebViewActivity
                // The result may arrive off the main thread, so all view and dialog work goes
                // through runOnUiThread.
                activity.runOnUiThread {
                    val response = `object` as CreateOrderRespBean
                    val pageName: String = SensorsDataManager.getPageName()
                    // The tracking position always ends up containing "_payment". For example,
                    // "report" becomes "report_payment", and "report_payment" stays as it is.
                    val position = if (pageName.contains("_payment")) {
                        pageName
                    } else {
                        pageName + "_payment"
                    }
                    SensorsDataAnalysis.PageView_PaymentTrackH5(
                        position,
                        SensorsDataManager.getReferrer(),
                        report_id.toString()
                    )
                    // Hands the payment parameters from the order response, the order id and
                    // payNum to the payment dialog. The callback below reacts to its outcome.
                    Pay.openPayDialog(
                        activity,
                        ll_content as View,
                        true,
                        hashMap,
                        response.data.order_id,
                        payNum,
                        response.data.pay_params.packageX,
                        response.data.pay_params.timestamp,
                        response.data.pay_params.prepayid,
                        response.data.pay_params.sign,
                        response.data.pay_params.appid,
                        response.data.pay_params.noncestr,
                        response.data.pay_params.partnerid,
                        response.data.pay_params.form, object : Pay.PayCallBack {
                            override fun onPaySuccess() {
                                activity.runOnUiThread {
                                    Log.d(TAG, "支付成功")
                                    // If the direct-pay popup is still open, switching its status
                                    // view to content ends its loading state.
                                    if (DirectPayPopupWindow.instance.isShowing()) { // 直接支付loading框消失
                                        DirectPayPopupWindow.instance.getContentView()
                                            .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                            .showContent()
                                    }
                                    // The page is reloaded after the dialog closes, so the H5 side
                                    // can show the paid state.
                                    activity.payDialogDismiss(false)
                                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()

                                    // 刷新webView
                                    webView.reload()
                                }
                            }

                            override fun onPayFail() {
                                activity.runOnUiThread {
                                    Log.d(TAG, "支付失败")
                                    if (DirectPayPopupWindow.instance.isShowing()) { // 直接支付loading框消失
                                        DirectPayPopupWindow.instance.getContentView()
                                            .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                            .showContent()
                                    }
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                                }
                            }

                            override fun onPayCancel() {
                                activity.runOnUiThread {
                                    Log.d(TAG, "支付取消")
                                    if (DirectPayPopupWindow.instance.isShowing()) { // 直接支付loading框消失
                                        DirectPayPopupWindow.instance.getContentView()
                                            .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                            .showContent()
                                    }
                                    Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
                                }
                            }

                            // An expired session clears the stored user data and opens the login
                            // dialog.
                            override fun onLoginExpired() {
                                activity.runOnUiThread {
                                    Log.d(TAG, "登录已过期，请重新登录")
                                    Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                                    if (DirectPayPopupWindow.instance.isShowing()) { // 直接支付loading框消失
                                        DirectPayPopupWindow.instance.getContentView()
                                            .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                            .showContent()
                                    }
                                    Global.clearUserData(activity)
                                    Global.goToLoginDialog(activity)
                                }
                            }

                            override fun onBack() {
                                activity.payDialogDismiss()
                            }
                        })
                }
            }

            override fun onFail() {}
            // Error code 1031 shows the balance message, and the voice-chat code shows its own
            // string. Any other code shows the server text s.
            override fun onFail(i: Int, s: String?) {
                when (i) {
                    1031 -> AbScreenUtils.showToast(
                        this@OtherPsychologicalTestWebViewActivity,
                        getString(R.string.BALANCE_NOT_ENOUGH)
                    )
                    RetrofitUtils.VOICE_CHATTING_CANT_RESUME -> AbScreenUtils.showToast(
                        this@OtherPsychologicalTestWebViewActivity,
                        getString(R.string.VOICE_CHATTING_CANT_RESUME)
                    )
                    else -> AbScreenUtils.showToast(
                        this@OtherPsychologicalTestWebViewActivity,
                        "创建订单失败:$s"
                    )
                }
            }

            // A login-expired result from order creation itself does nothing here.
            override fun onLoginExpired() {}
        })
    }

    /**
     * Called by the page. The order request runs right away, and UI work waits for the callback's
     * runOnUiThread.
     */
    @JavascriptInterface
    fun goPay() {
        createOrderRequest()
    }

    @JavascriptInterface
    fun getReportInfo(report_id: String?, reportListStr: String?): String? {
        Log.d(TAG, "getReportInfo（）$report_id")
        Log.d(TAG, "getReportInfo（）$reportListStr")
        if (TextUtils.isEmpty(report_id)) {
            return reportBeanStr
        }
        val gson = Gson()
        val report_list: ArrayList<ReportBean>? =
            gson.fromJson(reportListStr, object : TypeToken<ArrayList<ReportBean>>() {}.type)
        Log.d(TAG, "getReportInfo-----report_list----$report_list")
        // A null list, from null or "null" input, stops at the !! here.
        val size = report_list?.size!!
        for (i in 0 until size) {
            // report_id.toInt() throws for non-numeric text, so the page must send digits.
            if (!TextUtils.isEmpty(report_list.toString()) && report_id != null && report_list!![i].report_id == report_id.toInt()) {
                val item = report_list!![i]
                val toH5Bean = JSONObject()
                Log.d(TAG, "getReportInfo----item----$item")
                try {
                    // report_type comes from the current report, not from the list entry; every
                    // other field comes from the entry.
                    toH5Bean.put("report_type", report_type)
                    toH5Bean.put("report_id", item.report_id)
                    toH5Bean.put("report_version", item.report_version)
                    toH5Bean.put("title", item.title)
                    toH5Bean.put("sub_title", item.sub_title)
                    toH5Bean.put("pay_count", item.pay_count)
                    toH5Bean.put("pay_state", item.pay_state)
                    toH5Bean.put("report_state", item.report_state)
                    toH5Bean.put("item_id", item.item_id)
                    toH5Bean.put("origin_gross", item.origin_gross)
                    toH5Bean.put("gross", item.gross)
                    toH5Bean.put("cover_link", item.cover_link)
                    toH5Bean.put("index_link", item.index_link)
                    toH5Bean.put("base_link", item.base_link)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                reportBeanStr = toH5Bean.toString()
            }
        }
        // Refreshes the fields and the header title from the possibly replaced JSON. The WebView
        // is not reloaded, even if index_link changed.
        setData()
        Log.d(TAG, "getReportInfo-----reportBeanStr-----$reportBeanStr")
        return reportBeanStr
    }

    @JavascriptInterface
    fun goOtherReport(report_id: String?, reportListStr: String?): String? {
        Log.d(TAG, "goOtherReport（）$report_id")
        Log.d(TAG, "goOtherReport（）$reportListStr")
        // 只作为返回值，不改动当前页面的 reportBeanStr
        var otherReportBeanStr: String? = null
        if (TextUtils.isEmpty(report_id.toString())) {
            return otherReportBeanStr
        }
        val gson = Gson()
        val report_list: ArrayList<ReportBean>? =
            gson.fromJson(reportListStr, object : TypeToken<ArrayList<ReportBean>>() {}.type)
        Log.d(TAG, "getReportInfo-----report_list----$report_list")
        val size = report_list?.size!!
        for (i in 0 until size) {
            if (!TextUtils.isEmpty(report_list.toString()) && report_id != null && report_list!![i].report_id == report_id.toInt()) {
                val item = report_list!![i]
                val toH5Bean = JSONObject()
                Log.d(TAG, "getReportInfo----item----$item")
                try {
                    toH5Bean.put("report_type", report_type)
                    toH5Bean.put("report_id", item.report_id)
                    toH5Bean.put("report_version", item.report_version)
                    toH5Bean.put("title", item.title)
                    toH5Bean.put("sub_title", item.sub_title)
                    toH5Bean.put("pay_count", item.pay_count)
                    toH5Bean.put("pay_state", item.pay_state)
                    toH5Bean.put("report_state", item.report_state)
                    toH5Bean.put("item_id", item.item_id)
                    toH5Bean.put("origin_gross", item.origin_gross)
                    toH5Bean.put("gross", item.gross)
                    toH5Bean.put("cover_link", item.cover_link)
                    toH5Bean.put("index_link", item.index_link)
                    toH5Bean.put("base_link", item.base_link)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                otherReportBeanStr = toH5Bean.toString()
                // launch sees this activity as the caller and suppresses the transition, so the
                // swap to the new report has no animation.
                launch(this, toH5Bean.toString())
                finish()
            }
        }
        // reportBeanStr is unchanged here, so this only parses the current report again.
        setData()
        Log.d(TAG, "getReportInfo-----reportBeanStr-----$otherReportBeanStr")
        return otherReportBeanStr
    }

    /**
     * The JSON must contain index_link, title, item_id and gross as strings and report_type,
     * report_id and report_version as ints. A missing key throws JSONException, and a different
     * type throws ClassCastException on the cast.
     */
    fun setData() {
        val params = JSONObject(reportBeanStr)
        url = params.get("index_link") as String
        title = params.get("title") as String
        item_id = params.get("item_id") as String
        report_type = params.get("report_type") as Int
        report_id = params.get("report_id") as Int
        report_version = params.get("report_version") as Int

        val gross = params.get("gross") as String
        // Example: gross "1990" gives payNum 19.9.
        payNum = gross.toDouble() / 100

        Log.d(
            TAG, "---launch---" + "\n" +
                    "---url---" + url + "---" + "\n" +
                    "---title---" + title + "---" + "\n" +
                    "---item_id---" + item_id + "---" + "\n" +
                    "---report_type---" + report_type + "---" + "\n" +
                    "---report_id---" + report_id + "---" + "\n" +
                    "---report_version---" + report_version + "---" + "\n" +
                    "---gross---" + gross + "---" + "\n"
        )
        // setData can run on the JavaScript bridge thread through getReportInfo, so the title view
        // is updated on the UI thread.
        runOnUiThread {
            centerTx.text = title
        }
    }

    /**
     * A second payment route through Payment.startPay. It builds the popup data with the
     * psychology test item type, the "TEST" marker and the same report params as
     * createOrderRequest. On success it reloads the page.
     */
    fun gotoPay(activity: Activity, view: View) {
        val hashMap = HashMap<String, String>()
        Log.d(TAG, "-----question_des-----$title")
        hashMap["item_id"] = "TEST"
        val payPopwinBean = PayPopwinBean()
        payPopwinBean.item_type = Constants.ItemTypeConstants.PSYCHOLOGY_TEST_TYPE
        payPopwinBean.is_show_tip = false
        payPopwinBean.hashMap = hashMap
        val createOrderBean = PayPopwinBean.CreateOrderBean()
        createOrderBean.card_str = ""
        createOrderBean.question_des = title
        val params = JSONObject()
        try {
            params.put("report_type", report_type)
            params.put("report_id", report_id)
            params.put("report_version", report_version)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        createOrderBean.params = params
        payPopwinBean.setCreateOrderBean(createOrderBean)
        Log.d(TAG, "-----PayPopwinBean-----$payPopwinBean")
        Log.d(TAG, "-----CreateOrderBean-----$createOrderBean")
        Payment.startPay(activity, view, payPopwinBean, object : Payment.PayCallBack {

            override fun onPaySuccess(orderId: String?) {
                activity.runOnUiThread {
                    Log.d(TAG, "支付成功")
                    // 刷新webView
                    webView.reload()
                }
            }

            override fun onPayFail() {
                activity.runOnUiThread {
                }
            }

            override fun onPayCancel() {
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
            }

            override fun onLoginExpired() {
                activity.runOnUiThread {
                    Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                    Global.clearUserData(activity)
                    Global.goToLoginDialog(activity)
                }
            }

            override fun onDismiss() {}

            override fun onBack() {}
        })
    }


    override fun onClick(v: View?) {
        // Clicks that Global.isFastClick(500) reports as repeats are dropped.
        if (Global.isFastClick(500)) { // 快速点击不继续执行下面的代码
            return
        }
        when (v) {
            btn_back -> {
                // Hands back navigation to the page's handleAppBack script rather than closing the
                // activity.
                webView.loadUrl("JavaScript:handleAppBack()")
            }
            else -> {
            }
        }
    }


    /**
     * super is not called, so the back key never closes the activity here; leaving is up to
     * handleAppBack in the page.
     */
    override fun onBackPressed() {
        // 不调用 super，back 键不退出 activity
        Log.i(TAG, "-----onBackPressed-----")
        webView.loadUrl("JavaScript:handleAppBack()")
    }

    companion object {
        val TAG = OtherPsychologicalTestWebViewActivity::class.java.simpleName
        /**
         * Intent extra key for the report JSON read by getIntentInfo.
         */
        var REPORT_BEAN_STR_KEY: String = "report_bean_str_key"

        /**
         * Starts this activity with the given report JSON. When the caller is itself this
         * activity, as in goOtherReport, the transition animation is set to none.
         */
        fun launch(activity: Activity, reportBeanStr: String) {
            Log.d(TAG, "---reportBeanStr---$reportBeanStr---\n")
            val intent = Intent(activity, OtherPsychologicalTestWebViewActivity::class.java)
            intent.putExtra(REPORT_BEAN_STR_KEY, reportBeanStr)
            activity.startActivity(intent)
            if (activity is OtherPsychologicalTestWebViewActivity) {
                activity.overridePendingTransition(0, 0)
            }
        }
    }
}
