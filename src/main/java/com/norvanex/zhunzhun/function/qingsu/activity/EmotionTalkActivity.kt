/*
 * Hosts an H5 page in a WebView and turns pay requests sent by that page's script into paid
 * consultation orders. initData configures the WebView, exposes this activity to scripts as
 * AndroidSDK, and shows a spinning overlay until the first render. It also records in preferences
 * whether a load succeeded, so later launches can skip that overlay. tarotPay accepts a request
 * only while the current page is on the configured H5 origin; it stores the payload and, once the
 * question text passes review, hands off to Payment through gotoPay. A second flow, entered
 * through showSelectBountyDialogForKindsResource, lets the user pick an item and then either pays
 * directly or redeems a coupon. That flow shares loadingDialog, selectBountyDialog, the resource_*
 * fields and the companion order_id.
 */
package com.norvanex.zhunzhun.function.qingsu.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.base.BaseWebViewActivity
import com.norvanex.zhunzhun.bean.CreateOrderRespBean
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.customview.WebViewSoftKeyboard
import com.norvanex.zhunzhun.databinding.ActivityEmotionTalkBinding
import com.norvanex.zhunzhun.function.vip.adapter.PayItemNewAdapter
import com.norvanex.zhunzhun.function.vip.bean.GetMyAskCouponsBean
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.function.vip.fragment.SVIPItemFragment
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 情愫聊活动
 *
 */

class EmotionTalkActivity : BaseWebViewActivity(), View.OnClickListener {

    /**
     * Everything in this companion object is shared by all instances; tarotPay overwrites
     * order_id and item_id.
     */
    companion object {
        private const val TAG = "EmotionTalkActivity"
        /**
         * Preference flag read in initData to decide whether to show the loading overlay;
         * onPageFinished sets it to true and a main-frame error in onReceivedError sets it to
         * false.
         */
        private const val SP_KEY_EMOTION_TALK_PAGE_LOADED = "emotion_talk_page_loaded"

        private var multipleStatusView: MultipleStatusView? = null
        private var sharedLoadingDialog: AlertDialog? = null
        private var secondSureDialog: AlertDialog? = null
        private var dialogView: View? = null
        /**
         * Overwritten by each accepted tarotPay call with the item id from the script payload;
         * methods below that take an item_id parameter shadow this field.
         */
        private var item_id = 0
        /**
         * Order id taken from the last tarotPay payload, not from an order-creation response;
         * every success path passes this value to TalkPayResultActivity.launch.
         */
        private var order_id: String? = null

        /**
         * Starts this screen; FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity,
         * because starting an activity from a non-activity context requires a new task.
         */
        @JvmStatic
        fun launch(context: Context?) {
            val intent = Intent(context, EmotionTalkActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context?.startActivity(intent)
        }

        /**
         * Makes a dialog's window background transparent and sets its width from the screen width:
         * px2dip converts it, 40 is subtracted in that unit and dip2px converts back; height wraps
         * content. The !! operators require a non-null dialog with a window and a non-null
         * activity. Both callers invoke this after show().
         */
        @JvmStatic
        fun setCustomAttribute(dialog: AlertDialog?, context: Activity?) {
            val window = dialog!!.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wl = window.attributes
            val screenWidth = context!!.windowManager.defaultDisplay.width
            wl.width = DimensionUtils.dip2px(context, DimensionUtils.px2dip(context, screenWidth.toFloat()) - 40)
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = wl
        }
    }

    /**
     * Assigned in onCreate before initData runs; every later dataBinding!! depends on that order.
     */
    private var dataBinding: ActivityEmotionTalkBinding? = null
    private val redirect_url: String? = null
    private var webSettings: WebSettings? = null
    /**
     * Replaced on the UI thread when sendRequest receives an order detail; a failed request leaves
     * the previous value in place.
     */
    private var bean: IndentDetailResponseBean.DataBean = IndentDetailResponseBean.DataBean()
    private val payParamsBean = PayInfoBeanResp.DataBean.PayParamsBean()
    /**
     * Holds the last payload accepted by tarotPay, replaced only after its question text is
     * checked to be non-empty.
     */
    private var payDataBean: PayInfoBeanResp.DataBean = PayInfoBeanResp.DataBean()
    private val handler = Handler()

    /**
     * Defaults of -1, -1 and empty; showSelectBountyDialogForKindsResource copies the first entry
     * of a non-empty resource list into these. An empty or failed response leaves earlier values
     * untouched. showRealSelectBountyDialog and payWithCoupons read them.
     */
    var resource_type = -1
    var resource_id = -1
    var resource_name = ""

    /**
     * At most one bounty dialog is kept: showRealSelectBountyDialog dismisses the previous one
     * before replacing it.
     */
    var selectBountyDialog: AlertDialog? = null

    @Volatile
    private var isH5PageOrigin = false

    /**
     * Treats a URL as the H5 origin when its scheme and host match Global.EMOTION_TALK_H5_URL
     * case-insensitively and its port is equal. Path and query are ignored. Uri.getPort returns -1
     * when no port is written, so an explicit default port on one side and none on the other do
     * not match. A null URL is never the origin.
     */
    private fun isH5Origin(url: String?): Boolean {
        if (url == null) return false
        val page = Uri.parse(url)
        val base = Uri.parse(Global.EMOTION_TALK_H5_URL)
        return page.scheme.equals(base.scheme, ignoreCase = true) &&
                page.host.equals(base.host, ignoreCase = true) &&
                page.port == base.port
    }

    /**
     * Callable from page script as AndroidSDK.sendPayInfo; it logs the string and returns it
     * unchanged to the caller.
     */
    @JavascriptInterface
    fun sendPayInfo(payInfoString: String): String {
        Logger.d("payInfoString:$payInfoString")
        return payInfoString
    }

    /**
     * The binding must exist before initData, which reads it. The pay item list is fetched here
     * when SplashActivity has none, because showRealSelectBountyDialog builds its items from that
     * list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_emotion_talk)
        if (SplashActivity.payItemListBean == null) {
            SplashActivity.getAppPayItemListData()
        }
        dataBinding!!.btnBack.setOnClickListener(this)
        initData()
        init(this, dataBinding!!.webView)

    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Cancels both animators so an infinitely repeating spinner does not keep running after the
     * screen is gone, then destroys the WebView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (rotateAnimator != null) {
            rotateAnimator?.cancel()
            rotateAnimator = null
        }
        if (alphaAnimator != null) {
            alphaAnimator?.cancel()
            alphaAnimator = null
        }
        dataBinding!!.webView.destroy()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Copied from the preference flag in initData; when true the spinner overlay is never shown.
     */
    private var skipLoading = false

    /**
     * Shared by every order flow: showloadingDialog replaces it, and each success, failure and
     * login-expired callback below dismisses it.
     */
    var loadingDialog: AlertDialog? = null

    /**
     * Finishes only for the back button, and only when Global.isFastClick(500) returns false; the
     * two tracking calls run for every click.
     */
    override fun onClick(v: View?) {
        if (!Global.isFastClick(500) && v == findViewById<ImageView>(R.id.btn_back)) {
            finish()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    /**
     * Created only when the overlay is shown; cancelled by dismissLoading or onDestroy.
     */
    private var rotateAnimator: ObjectAnimator? = null
    private var alphaAnimator: ObjectAnimator? = null

    /**
     * Guards dismissLoading, which can fire three times per load: at progress 100, on
     * commit-visible and on page-finished.
     */
    private var hasLoadingDismissed = false

    /**
     * Hides the overlay and stops the spinner on the first call only; later calls return at once.
     */
    private fun dismissLoading() {
        if (hasLoadingDismissed) return
        hasLoadingDismissed = true
        dataBinding?.rootPai?.visibility = View.GONE
        rotateAnimator?.cancel()
    }

    fun initData() {
        WebViewSoftKeyboard.assistActivity(this)
        // A zero colour and zero background alpha make the WebView transparent, so the layout
        // behind it shows until the page paints.
        dataBinding!!.webView.setBackgroundColor(0)
        dataBinding!!.webView.background.alpha = 0
        webSettings = dataBinding!!.webView.settings
        webSettings!!.javaScriptEnabled = true
        webSettings!!.domStorageEnabled = true
        webSettings!!.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings!!.setDatabaseEnabled(true)
        webSettings!!.useWideViewPort = true
        webSettings!!.loadWithOverviewMode = true
        webSettings!!.defaultTextEncodingName = "utf-8"
        // Every @JavascriptInterface method of this activity, sendPayInfo and tarotPay, becomes
        // callable as AndroidSDK from any page this WebView loads; tarotPay limits itself with
        // isH5PageOrigin.
        dataBinding!!.webView.addJavascriptInterface(this, "AndroidSDK")

        // The load starts before the clients below are assigned; WebView delivers its callbacks
        // later on the UI thread, after initData returns, so they reach those clients.
        dataBinding!!.webView.let {
            it.loadUrl(Global.EMOTION_TALK_H5_URL)
            JSHookAop.loadUrl(it, Global.EMOTION_TALK_H5_URL)
        }

        // The flag becomes true after a page finishes loading without a main-frame error, and
        // false after a main-frame error. Once a load has succeeded, later launches skip the
        // spinner overlay.
        skipLoading = SPUtils.getBoolean(this, SP_KEY_EMOTION_TALK_PAGE_LOADED, false)
        // Setting hasLoadingDismissed here makes later dismissLoading calls from the clients
        // return immediately, because the overlay is already hidden.
        if (skipLoading) {
            dataBinding!!.rootPai.visibility = View.GONE
            hasLoadingDismissed = true
        }

        if (!skipLoading) {
            // One full turn every 600 ms, restarting forever until dismissLoading or onDestroy
            // cancels it.
            rotateAnimator = ObjectAnimator.ofFloat(dataBinding!!.ivPai, "rotation", 0f, 360f)
            rotateAnimator!!.duration = 600
            rotateAnimator!!.interpolator = LinearInterpolator()
            rotateAnimator!!.repeatCount = ValueAnimator.INFINITE
            rotateAnimator!!.repeatMode = ValueAnimator.RESTART
            rotateAnimator!!.start()
        }

        dataBinding!!.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress >= 100) {
                    dismissLoading()
                }
            }
        }
        dataBinding?.webView?.webViewClient = object : WebViewClient() {
            // Set once by a main-frame error and never reset, so after such an error no later
            // onPageFinished on this screen writes the flag as true.
            private var mainFrameFailed = false

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Recomputed on every main-frame page start, so navigating to another origin
                // disables tarotPay until the page returns to the H5 origin.
                isH5PageOrigin = isH5Origin(url)
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                dismissLoading()
            }

            // Returning false lets the WebView load every navigation itself instead of handing it
            // to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: WebResourceRequest?): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dismissLoading()
                // Writes only when the stored flag is not already true, avoiding a redundant
                // preference write on each page finish.
                if (!mainFrameFailed && !SPUtils.getBoolean(this@EmotionTalkActivity, SP_KEY_EMOTION_TALK_PAGE_LOADED, false)) {
                    SPUtils.putBoolean(this@EmotionTalkActivity, SP_KEY_EMOTION_TALK_PAGE_LOADED, true)
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (request?.isForMainFrame == true) {
                    mainFrameFailed = true
                    // Only main-frame errors clear the flag; failed subresources such as images do
                    // not, so one broken asset does not bring back the overlay.
                    SPUtils.putBoolean(this@EmotionTalkActivity, SP_KEY_EMOTION_TALK_PAGE_LOADED, false)
                }
            }


        }

        // Lays content out behind a transparent status bar so the page fills the whole screen.
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Runs on the JavaScript bridge thread and always returns null to the script. Requests are
     * dropped when the current page is not on the H5 origin or Global.isFastClick(1000) reports a
     * repeat. The payload is parsed with Gson; an empty question_des shows a toast and stops.
     * Otherwise the payload and its order and item ids are stored, and the question text is sent
     * for review on the UI thread. Only a passing review opens the payment, with type 19, anchored
     * to webContent; a refusal does nothing.
     */
    @JavascriptInterface
    fun tarotPay(payString: String): String? {
        if (!isH5PageOrigin) return null
        if (Global.isFastClick(1000)) return null
        val dataBean = Gson().fromJson(payString, PayInfoBeanResp.DataBean::class.java)

        if (TextUtils.isEmpty(dataBean.question_des)) {
            AbScreenUtils.showToast(this, "卡牌信息为空，请退出后重试！")
            return null
        }
        payDataBean = dataBean

        order_id = dataBean.order_id
        item_id = dataBean.item_id

        val context = this
        runOnUiThread(Runnable {
            Global.reviewTextData(context, dataBean.question_des, 4, object : Global.ReviewTextCallback {
                override fun onPass() {
                    gotoPay(context, dataBinding?.webContent as View, 19, dataBean)
                }

                override fun onRefuse() {

                }
            })

        })
        return null
    }

    /**
     * Creates an order for the item picked in the bounty dialog and opens the payment dialog with
     * the server's pay parameters. The item_id parameter shadows the companion field. The card
     * string joins the first three cards' card_str with '#', so "a", "b", "c" becomes "a#b#c"; no
     * cards gives "". The map tags the payment as TAROT for Pay.openPayDialog.
     */
    fun tarotAskCreateOrder(context: Activity, view: View, dataBean: PayInfoBeanResp.DataBean, item_id: Int, amount: Double) {
        showloadingDialog(context)
        val map = HashMap<String, String>()
        val card_str = if (dataBean.card_info.isNotEmpty()) dataBean.card_info[0].card_str + "#" + dataBean.card_info[1].card_str + "#" + dataBean.card_info[2].card_str else ""
        map["item_id"] = "TAROT"
        HttpUtils.AstrolabeCreateOrder(this, item_id, card_str, dataBean.question_des, object : HttpUtils.HttpCallbackNew {
            override fun onSuccess(responseObj: Any?) {
                context.runOnUiThread {
                    val data = (responseObj as PayHistoryOrderBean).data
                    loadingDialog?.dismiss()
                    val gson = GsonBuilder().disableHtmlEscaping().create()
                    val wxBeanString = gson.toJson(data.pay_params)
                    SPUtils.putString(context, data.order_id, wxBeanString)
                    Pay.openPayDialog(context, view, true, map, data.order_id, amount, data.pay_params.packageX, data.pay_params.timestamp, data.pay_params.prepayid, data.pay_params.sign, data.pay_params.appid, data.pay_params.noncestr, data.pay_params.partnerid, data.pay_params.form, object : Pay.PayCallBack {
                        override fun onPaySuccess() {
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                            context.finish()
                            // The result screen receives the companion order_id from tarotPay, not
                            // data.order_id from this response.
                            TalkPayResultActivity.launch(context, dataBean, order_id)
                        }

                        override fun onLoginExpired() {
                            context.runOnUiThread {
                                Toast.makeText(context, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                                if (DirectPayPopupWindow.instance.isShowing) {
                                    DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                }
                                Global.clearUserData(context)
                                Global.goToLoginDialog(context)
                            }
                        }

                        // Backing out of the payment dialog reloads the user's resources and shows
                        // the bounty dialog again.
                        override fun onBack() {
                            showSelectBountyDialogForKindsResource(context, view, dataBean)
                        }

                        override fun onPayFail() {
                            context.runOnUiThread {
                                if (DirectPayPopupWindow.instance.isShowing) {
                                    DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                }
                                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onPayCancel() {
                            if (DirectPayPopupWindow.instance.isShowing) {
                                DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                            }
                            Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            }

            override fun onFail() {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    AbScreenUtils.showToast(context, "创建订单失败，请重试~")
                }
            }

            override fun onFail(statusCode: Int, message: String?) {
                loadingDialog?.dismiss()
                // Status codes 1031 and 1963 map to the BALANCE_NOT_ENOUGH and
                // VOICE_CHATTING_CANT_RESUME strings; any other code shows the server message
                // after a generic prefix.
                when (statusCode) {
                    1031 -> AbScreenUtils.showToast(context, context.getString(R.string.BALANCE_NOT_ENOUGH))
                    1963 -> AbScreenUtils.showToast(context, context.getString(R.string.VOICE_CHATTING_CANT_RESUME))
                    else -> AbScreenUtils.showToast(context, "创建订单失败:$message")
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    Toast.makeText(context, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                    Global.clearUserData(context)
                    Global.goToLoginDialog(context)
                }
            }
        })
    }

    /**
     * Hands the reviewed question to Payment.startPay with the given item type, the tip turned
     * off, an item_id of TALK, and a create-order bean holding the card string, built as in
     * tarotAskCreateOrder, and the question text. Only success has an effect: after a 500 ms delay
     * on the main looper this activity finishes and TalkConsultDetailActivity opens with the order
     * id Payment returns. Dismiss, failure, cancel, back and login-expired callbacks do nothing.
     */
    fun gotoPay(context: Activity, parentView: View, type: Int, bean: PayInfoBeanResp.DataBean) {
        val map = HashMap<String, String?>()
        val card_str = if (bean.card_info.isNotEmpty()) bean.card_info[0].card_str + "#" + bean.card_info[1].card_str + "#" + bean.card_info[2].card_str else ""
        map["item_id"] = "TALK"
        val payPopwinBean = PayPopwinBean()
        payPopwinBean.item_type = type
        payPopwinBean.set_show_tip(false)
        payPopwinBean.hashMap = map
        val CreateOrderBean = PayPopwinBean.CreateOrderBean()
        CreateOrderBean.setCard_str(card_str)
        CreateOrderBean.setQuestion_des(bean.question_des)   //问题描述
        payPopwinBean.createOrderBean = CreateOrderBean
        Payment.startPay(context, parentView, payPopwinBean, object : Payment.PayCallBack {
            override fun onPaySuccess(order_id: String?) {
                context.runOnUiThread {
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                        TalkConsultDetailActivity.start(context, order_id, 1)
                    }, 500)
                }
            }

            override fun onDismiss() {

            }

            override fun onPayFail() {
                context.runOnUiThread {
                }
            }

            override fun onPayCancel() {

            }

            override fun onBack() {}

            override fun onLoginExpired() {
                context.runOnUiThread {
                }
            }
        })
    }

    /**
     * Queries coupons with arguments 2 and 0, then shows the bounty dialog with the coupon flag
     * set only when the list is non-empty. Failure and login expiry still show the dialog, without
     * the flag. Each outcome calls showRealSelectBountyDialog from a callback passed to
     * Global.whenActivityEnable.
     */
    private fun showSelectBountyDialog(context: Activity, view: View, dataBean: PayInfoBeanResp.DataBean) {
        HttpUtils.getMyAskCoupons(2, 0, object : HttpUtils.HttpCallback {
            override fun onSuccess(responseObj: Any?) {
                Global.whenActivityEnable(null, context, false, object : OnActivityEnable {
                    override fun callback() {
                        val list: MutableList<GetMyAskCouponsBean> = responseObj as MutableList<GetMyAskCouponsBean>
                        if (list.size > 0) {
                            showRealSelectBountyDialog(context, view, dataBean, true)
                        } else {
                            showRealSelectBountyDialog(context, view, dataBean, false)
                        }
                    }
                })
            }

            override fun onFail() {
                Global.whenActivityEnable(null, context, false, object : OnActivityEnable {
                    override fun callback() {
                        showRealSelectBountyDialog(context, view, dataBean, false)
                    }
                })
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(null, context, false, object : OnActivityEnable {
                    override fun callback() {
                        showRealSelectBountyDialog(context, view, dataBean, false)
                    }
                })
            }
        })
    }

    /**
     * Queries resources of kinds 2, 4, 5 and 9. When the list is non-empty, the first entry's
     * kind, id and name go into the resource_* fields and the dialog opens with the coupon flag.
     * An empty list, a failure or login expiry opens it without the flag. responseObj is cast
     * unchecked to the list type.
     */
    fun showSelectBountyDialogForKindsResource(context: Activity, view: View, dataBean: PayInfoBeanResp.DataBean) {
        HttpUtils.getUserKindsResourceRequest(intArrayOf(2, 4, 5, 9), 0, object : HttpUtils.HttpCallback {
            override fun onSuccess(responseObj: Any?) {
                Global.whenActivityEnable(null, context, false, object : OnActivityEnable {
                    override fun callback() {
                        val list: MutableList<GetUserKindsResourceBean.DataBean> = responseObj as MutableList<GetUserKindsResourceBean.DataBean>
                        if (list.size > 0) {
                            resource_type = list[0].resource_kind
                            resource_id = list[0].resource_id
                            resource_name = list[0].resource_name
                            showRealSelectBountyDialog(context, view, dataBean, true)
                        } else {
                            showRealSelectBountyDialog(context, view, dataBean, false)
                        }
                    }
                })
            }

            override fun onFail() {
                Global.whenActivityEnable(null, context, false, object : OnActivityEnable {
                    override fun callback() {
                        showRealSelectBountyDialog(context, view, dataBean, false)
                    }
                })
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(null, context, false, object : OnActivityEnable {
                    override fun callback() {
                        showRealSelectBountyDialog(context, view, dataBean, false)
                    }
                })
            }
        })
    }

    //弹出一个窗口，选择赏金
    fun showRealSelectBountyDialog(context: Activity, view: View, dataBean: PayInfoBeanResp.DataBean, checkCoupon: Boolean) {
        try {
            // Requests a fresh item list, but the code below reads whatever
            // SplashActivity.payItemListBean holds at this moment.
            SplashActivity.getAppPayItemListData()
            val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_select_expert_ask_tarot, null)
            selectBountyDialog?.dismiss()
            selectBountyDialog = AlertDialog.Builder(context).setView(inflate).create()
            val tvPayDesc = inflate.findViewById<TextView>(R.id.tv_pay_desc)
            tvPayDesc.text = "当我们的咨询师收到您的问题后，肩负着您对TA的信任，TA的使命就是帮助您而成就自己，赋予您正能量，解决您的问题。"

            // Items for type 19 from the cached list; with checkCoupon, only the first item is
            // marked as having a coupon and receives the resource kind, id and name.
            val payInfoItemList = SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean, 19)
            if (checkCoupon) {
                payInfoItemList[0].setHadCoupons(true)
                payInfoItemList[0].setResource_type(resource_type)
                payInfoItemList[0].setResource_id(resource_id)
                payInfoItemList[0].setResource_name(resource_name)
            }
            // More than three items use the regular layout manager; three or fewer use a grid with
            // one column per item, so 3 items give 3 columns.
            if (payInfoItemList.size > 3) {
                val layoutManager = SVIPItemFragment.getRegularLayoutManager(context)
                inflate.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
            } else {
                val layoutManager = SVIPItemFragment.getGridLayoutManager(context, payInfoItemList.size)
                inflate.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
            }

            // Index 1 is the default selection, so the list needs at least two items; fewer throws
            // and falls into the catch below. Amount is gross divided by 100, so a gross of 1990
            // gives 19.9.
            var itemId = payInfoItemList[1].id.toInt()
            var amount = payInfoItemList[1].gross.toDouble() / 100
            val adapter = PayItemNewAdapter(payInfoItemList, context)
            adapter.setOnClickItemListener(object : PayItemNewAdapter.OnClickItemListener {
                override fun on_click(position: Int, item: PayItemListBean.DataBean.ItemsBean) {
                    // Tapping an item replaces itemId and amount, which the confirm button reads
                    // when clicked, so the last tapped item wins.
                    itemId = item.id.toInt()
                    amount = item.gross.toDouble() / 100
                    adapter.setSelectedItem(position)

                }

            })
            inflate.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

            inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener { v: View? ->
                selectBountyDialog!!.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v)
            }
            inflate.findViewById<Button>(R.id.btn_tarot_ask).setOnClickListener { v: View? ->
                selectBountyDialog!!.dismiss()
                val _amount = amount
                // A selected item with a coupon goes to payWithCoupons, and the amount is not
                // used. Otherwise an order is created and paid at the selected amount.
                if (adapter.isItemHadCoupons()) {
                    payWithCoupons(context, dataBean, itemId)
                } else {
                    tarotAskCreateOrder(context, view, dataBean, itemId, amount)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v)
            }
            // The dialog closes only through the close or confirm buttons, not by back press or an
            // outside tap.
            selectBountyDialog!!.setCancelable(false)
            selectBountyDialog!!.setCanceledOnTouchOutside(false)
            selectBountyDialog!!.show()
            setCustomAttribute(selectBountyDialog, context)
        } catch (e: Exception) {
            ToastUtils.showInCenter(this, "网络异常，请检查网络后重试！")
            SplashActivity.getAppPayItemListData()
        }
    }

    /**
     * Creates an order that will be settled with a user resource. resource_id is sent in the extra
     * params only when resource_type is 9. On success the pay parameters are saved under the order
     * id. Kind 9 then goes through the payment dialog in couponPaid, and any other kind is
     * redeemed on the server by freeCouponPay. Error handling and status codes match
     * tarotAskCreateOrder.
     */
    private fun payWithCoupons(context: Activity, dataBean: PayInfoBeanResp.DataBean, itemId: Int) {
        showloadingDialog(context)
        val card_str = if (dataBean.card_info.isNotEmpty()) dataBean.card_info[0].card_str + "#" + dataBean.card_info[1].card_str + "#" + dataBean.card_info[2].card_str else ""
        val otherParamsMap = JSONObject()
        try {
            if (resource_type == 9) {
                otherParamsMap.put("resource_id", resource_id)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        HttpUtils.createOrder(this, itemId, card_str, dataBean.question_des, otherParamsMap, object : HttpUtils.HttpCallbackNew {
            override fun onSuccess(responseObj: Any?) {
                context.runOnUiThread {
                    val payBean: CreateOrderRespBean = responseObj as CreateOrderRespBean
                    val gson = GsonBuilder().disableHtmlEscaping().create()

                    val wxBeanString = gson.toJson(payBean.data.pay_params)
                    SPUtils.putString(context, payBean.data.order_id, wxBeanString)
                    if (resource_type == 9) {
                        couponPaid(context, payBean, dataBean)
                    } else {
                        freeCouponPay(context, payBean.data.order_id, dataBean)
                    }
                }
            }

            override fun onFail() {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    AbScreenUtils.showToast(this@EmotionTalkActivity, "咨询失败，请重试~")
                }
            }

            override fun onFail(statusCode: Int, message: String?) {
                loadingDialog?.dismiss()
                when (statusCode) {
                    1031 -> AbScreenUtils.showToast(context, context.getString(R.string.BALANCE_NOT_ENOUGH))
                    1963 -> AbScreenUtils.showToast(context, context.getString(R.string.VOICE_CHATTING_CANT_RESUME))
                    else -> AbScreenUtils.showToast(context, "咨询失败，请重试:$message")
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    AbScreenUtils.showToast(context, "登录过期，请退出后重试！")
                }
            }
        })
    }

    /**
     * Opens the payment dialog for an order created by payWithCoupons with a fixed amount of 1.99,
     * anchored to webContent. On success it also records IS_NEW_USER_PAY_SUCCESS_ plus the user id
     * as true before the result screen opens. Backing out reopens the bounty dialog.
     */
    fun couponPaid(context: Activity, payBean: CreateOrderRespBean, dataBean: PayInfoBeanResp.DataBean) {
        val map = HashMap<String, String>()
        map["item_id"] = "TAROT"
        loadingDialog?.dismiss()
        Pay.openPayDialog(context, dataBinding?.webContent as View, true, map, payBean.data.order_id, 1.99, payBean.data.pay_params.packageX, payBean.data.pay_params.timestamp, payBean.data.pay_params.prepayid, payBean.data.pay_params.sign, payBean.data.pay_params.appid, payBean.data.pay_params.noncestr, payBean.data.pay_params.partnerid, payBean.data.pay_params.form, object : Pay.PayCallBack {
            override fun onLoginExpired() {
                context.runOnUiThread({
                    Toast.makeText(context, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                    if (DirectPayPopupWindow.instance.isShowing) {
                        DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                    }
                    Global.clearUserData(context)
                    Global.goToLoginDialog(context)
                })
            }

            override fun onPayFail() {
                context.runOnUiThread({
                    if (DirectPayPopupWindow.instance.isShowing) {
                        DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                    }
                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                })
            }

            override fun onPayCancel() {
                if (DirectPayPopupWindow.instance.isShowing) {
                    DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                }
                Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show()
            }

            override fun onPaySuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                context.finish()
                SPUtils.putBoolean(context, "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID, true)
                TalkPayResultActivity.launch(context, dataBean, order_id)
            }

            override fun onBack() {
                showSelectBountyDialogForKindsResource(context, dataBinding?.webContent as View, dataBean)
            }
        })
    }

    /**
     * Settles the order on the server with no payment dialog. The order_id parameter shadows the
     * companion field, so the result screen is given EmotionTalkActivity.order_id explicitly.
     * Every outcome dismisses loadingDialog inside a Global.whenActivityEnable callback.
     */
    fun freeCouponPay(context: Activity, order_id: String, dataBean: PayInfoBeanResp.DataBean) {
        HttpUtils.couponPay(order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(responseObj: Any?) {
                Global.whenActivityEnable(null, context, false, object : OnActivityEnable {
                    override fun callback() {
                        loadingDialog?.dismiss()
                        AbScreenUtils.showToast(context, "支付成功！")
                        context.finish()
                        TalkPayResultActivity.launch(context, dataBean, EmotionTalkActivity.order_id)
                    }
                })
            }

            override fun onFail() {
                Global.whenActivityEnable(null, context, false, object : OnActivityEnable {
                    override fun callback() {
                        loadingDialog?.dismiss()
                        AbScreenUtils.showToast(context, "咨询咨询师失败，请重试~")
                    }
                })
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(null, context, false, object : OnActivityEnable {
                    override fun callback() {
                        loadingDialog?.dismiss()
                        AbScreenUtils.showToast(context, "登录过期，请退出后重试！")
                    }
                })
            }
        })
    }

    /**
     * Dismisses any earlier loading dialog so only one is on screen; the new one cannot be
     * cancelled by the user and stays until a request callback dismisses it.
     */
    fun showloadingDialog(context: Activity) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        loadingDialog?.dismiss()
        loadingDialog = AlertDialog.Builder(context).setView(inflate).create()
        inflate.findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        loadingDialog!!.setCancelable(false)
        loadingDialog!!.setCanceledOnTouchOutside(false)
        loadingDialog!!.show()
        setCustomAttribute(loadingDialog!!, context)
    }

    /**
     * Loads order details for the current user and replaces bean on the UI thread; failure and
     * login expiry are ignored.
     */
    private fun sendRequest(indentId: String) {
        HttpUtils.getIndentDetail(this, Global.USER_ID, indentId, object : HttpUtils.HttpCallback {
            override fun onSuccess(responseObj: Any?) {
                runOnUiThread {
                    bean = responseObj as IndentDetailResponseBean.DataBean
                }
            }

            override fun onFail() {}

            override fun onLoginExpired() {}
        })
    }

}
