/*
 * Hosts a question-asking web page in a WebView and connects it to native payment. onCreate
 * registers a local broadcast receiver, builds the page URL from intent extras and A/B results,
 * loads it, and shows a spinning loading cover until the page reports progress 100, becomes
 * visible or finishes. The page calls tarotPay through the "AndroidSDK" JavaScript bridge. Once
 * the question text passes review, gotoPay sends the user either to the new-user coupon pay screen
 * or to the older popup payment. A shared-preference session flag and the fallback check in
 * onResume decide which route later attempts take, and a successful old payment closes this screen
 * and opens the consult detail screen.
 */
package com.norvanex.zhunzhun.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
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

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper

import com.blankj.utilcode.util.ToastUtils
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseWebViewActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.customview.WebViewSoftKeyboard
import com.norvanex.zhunzhun.databinding.ActivityAskQuestionsBinding
import com.norvanex.zhunzhun.function.SensorsData.ThinkingABTestManager
import com.norvanex.zhunzhun.function.newUser.NewUserCouponPayActivity
import com.norvanex.zhunzhun.function.newUser.NewUserLinkRouter
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class AskQuestionsActivity : BaseWebViewActivity(), View.OnClickListener {

    private var bean: IndentDetailResponseBean.DataBean = IndentDetailResponseBean.DataBean()
    private val payParamsBean = PayInfoBeanResp.DataBean.PayParamsBean()

    var resource_type = -1
    var resource_id = -1
    var resource_name = ""

    /**
     * Click handling only reports the clicked view to both analytics trackers; no other action is
     * taken.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");

    }

    var selectBountyDialog: AlertDialog? = null

    private var handler = Handler()



    @SuppressLint("PrivateApi")
    fun hookWebView() {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt < 26) {
            try {
                val factoryClass = Class.forName("android.webkit.WebViewFactory")
                val field = factoryClass.getDeclaredField("sProviderInstance")
                field.isAccessible = true
                val sProviderInstance: Any = field.get(null)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在 super.onCreate() 之前设置新版主题，避免旧版背景闪烁
        if (isTarotNewSkinExperiment()) {
            setTheme(R.style.loading_bg_new)
        }
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after super.onCreate, none of the setup below runs,
        // including registering the receiver.
        if (isFinishing) {
            return
        }
        // Registered here but unregistered in finish(), not in onDestroy.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(newUserPaySuccessReceiver, IntentFilter("com.norvanex.zhunzhun.NEW_USER_PAY_SUCCESS"))
        hookWebView()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_ask_questions)
        // Starts fetching the shared pay item list only when its static cache is still null.
        if (SplashActivity.payItemListBean == null) {
            SplashActivity.getAppPayItemListData()
        }
        initData()
        // Runs after initData so that channel has already been read from the intent; a null
        // channel is passed as an empty string.
        init(this, dataBinding!!.webView, channel ?: "")
    }

    fun initData() {
        // channel lives in the companion object, so each new instance overwrites the value shared
        // by all instances.
        channel = intent.getStringExtra(CHANNEL_KEY) ?: ""
        WebViewSoftKeyboard.assistActivity(this)

        if (isTarotNewSkinExperiment()) {
            dataBinding!!.webView.setBackgroundResource(R.drawable.shape_webview_bg)

        }
        dataBinding!!.webView.setBackgroundColor(0) // 当前页面背景设置为透明
        dataBinding!!.webView.background.setAlpha(0) // 当前页面背景设置为透明
        webSettings = dataBinding!!.webView.settings
        webSettings!!.javaScriptEnabled = true //JS支持
        webSettings!!.domStorageEnabled = true
        // LOAD_DEFAULT：缓存未过期时直接使用缓存，过期后再从网络加载
        webSettings!!.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings!!.databaseEnabled = true
        webSettings!!.useWideViewPort = true //让WebView能够响应viewport的语义
        webSettings!!.loadWithOverviewMode = true
        webSettings!!.defaultTextEncodingName = "utf-8"
        webSettings!!.blockNetworkImage = false
        webSettings!!.loadsImagesAutomatically = true
        // Exposes this activity's @JavascriptInterface methods, tarotPay and sendPayInfo, to the
        // page as window.AndroidSDK.
        dataBinding!!.webView.addJavascriptInterface(this, "AndroidSDK")
        // Parameters are appended in a fixed order and new_user_link is always present. For
        // example, a base URL without '?' plus coupon extras becomes
        // base?new_user_link=1&is_coupon_dialog=1&coupon_id=abc.
        var urlStr = Global.ASK_QUESTION
        urlStr = appendNewUserLinkParam(urlStr)
        urlStr = appendCouponDialogParam(urlStr)
        urlStr = appendCouponIdParam(urlStr)

        val webView = dataBinding!!.webView
        webView.loadUrl(urlStr)
        // Also hands the same URL to the analytics JS bridge hook.
        JSHookAop.loadUrl(webView, urlStr)

        // The flag is set only after a main-frame load with no error, so a first visit or a failed
        // last load shows the spinner.
        skipLoading = SPUtils.getBoolean(this, SP_KEY_ASK_QUESTION_PAGE_LOADED, false)
        if (skipLoading) {
            dataBinding!!.rootPai.visibility = View.GONE
            hasLoadingDismissed = true
        }

        if (!skipLoading) {
            // Rotates the image from 0 to 360 degrees every 800 ms at constant speed and repeats
            // until dismissLoading or onDestroy cancels it.
            val animObj = ObjectAnimator.ofFloat(dataBinding!!.ivPai, "rotation", 0f, 360f)
            rotateAnimator = animObj
            animObj.duration = 800
            animObj.interpolator = LinearInterpolator()
            animObj.repeatCount = ValueAnimator.INFINITE
            animObj.repeatMode = ValueAnimator.RESTART
            animObj.start()
        }

        dataBinding!!.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress >= 100) {
                    dismissLoading()
                }
            }
        }

        dataBinding?.webView?.webViewClient = object : WebViewClient() {
            // The flag is per client instance, so one main-frame error keeps onPageFinished from
            // marking the page as loaded.
            private var mainFrameFailed = false

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                dismissLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dismissLoading()
                // 页面首次加载成功后，标记 SP，下次启动跳过 loading 动画
                if (!mainFrameFailed && !SPUtils.getBoolean(this@AskQuestionsActivity, SP_KEY_ASK_QUESTION_PAGE_LOADED, false)) {
                    SPUtils.putBoolean(this@AskQuestionsActivity, SP_KEY_ASK_QUESTION_PAGE_LOADED, true)
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // 主页面加载出错，清除标记，下次重新显示 loading
                if (request?.isForMainFrame == true) {
                    mainFrameFailed = true
                    SPUtils.putBoolean(this@AskQuestionsActivity, SP_KEY_ASK_QUESTION_PAGE_LOADED, false)
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false lets the WebView load every navigation itself instead of handing
                // it to another app.
                return false
            }
        }

        // 沉浸式状态栏效果
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)// 清除半透明状态栏
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN// 布局延伸到状态栏下方
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)// 允许窗口绘制系统状态栏背景
        window.statusBarColor = Color.TRANSPARENT// 设置状态栏背景色为透明色
    }

    @JavascriptInterface
    fun tarotPay(payString: String): String? {
        // Calls that Global.isFastClick(1000) reports as too quick return at once. Every path of
        // this method returns null.
        if (Global.isFastClick(1000)) return null
        val dataBean = Gson().fromJson(payString, PayInfoBeanResp.DataBean::class.java)

        // Both a question text and a non-empty card list are required; otherwise a toast is shown
        // and nothing is stored.
        if (TextUtils.isEmpty(dataBean.question_des) || dataBean.card_info.isEmpty()) {
            AbScreenUtils.showToast(this, "卡牌信息为空，请退出后重试！")
            return null
        }
        // Stored so that onResume can rerun the old payment with the same data if the coupon flow
        // falls back.
        payDataBean = dataBean
        order_id = dataBean.order_id
        item_id = dataBean.item_id

        // Review type 1 is used. A refusal does nothing, so the page gets no native response in
        // that case.
        Global.reviewTextData(this, dataBean.question_des, 1, object : Global.ReviewTextCallback {
            override fun onRefuse() {
            }

            override fun onPass() {
                // JavascriptInterface methods run on a WebView background thread, so the payment
                // UI must be started on the main thread.
                runOnUiThread {
                    gotoPay(this@AskQuestionsActivity, dataBinding!!.webContent, 1, dataBean)
                }
            }
        })
        return null
    }

    @JavascriptInterface
    fun sendPayInfo(payInfoString: String): String {
        Logger.d("payInfoString:$payInfoString")
        return payInfoString
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, vararg params: String) {
            val intent = Intent(context, AskQuestionsActivity::class.java)
            if (params.isNotEmpty()) {
                val channel = params[0]
                intent.putExtra(CHANNEL_KEY, channel)
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)

        }

        const val COUPON_ID_KEY = "COUPON_ID_KEY"
        const val IS_COUPON_DIALOG_KEY = "IS_COUPON_DIALOG_KEY"

        /**
         * The coupon dialog marker "1" is added only together with a non-empty coupon id, so a
         * dialog flag without a coupon is dropped.
         */
        @JvmStatic
        @JvmOverloads
        fun launchWithCoupon(
            context: Context,
            channel: String?,
            couponId: String?,
            isCouponDialog: Boolean = false
        ) {
            val intent = Intent(context, AskQuestionsActivity::class.java)
            if (!channel.isNullOrEmpty()) {
                intent.putExtra(CHANNEL_KEY, channel)
            }
            if (!couponId.isNullOrEmpty()) {
                intent.putExtra(COUPON_ID_KEY, couponId)
                if (isCouponDialog) {
                    intent.putExtra(IS_COUPON_DIALOG_KEY, "1")
                }
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        @JvmOverloads
        fun setCustomAttribute(dialog: AlertDialog?, activity: Activity?, px2dip: Int = 40) {
            val window = dialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            lp.dimAmount = 0.8f
            // 得到宽高
            val wm = activity!!.windowManager
            val width = wm.defaultDisplay.width
            val height = wm.defaultDisplay.height
            lp.width = DimensionUtils.dip2px(activity, DimensionUtils.px2dip(activity, width.toFloat()) - px2dip.toFloat())
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        @JvmField
        val TAG: String = AskQuestionsActivity::class.java.simpleName

        var channel: String? = null

        var CHANNEL_KEY = "CHANNEL_KEY"
        /**
         * Static, shared by all instances, and overwritten by each accepted tarotPay call.
         */
        private var item_id = 0
        private var order_id: String? = null

        private var multipleStatusView: MultipleStatusView? = null
        private var secondSureDialog: AlertDialog? = null
        private var loadingDialog: AlertDialog? = null
        private var dialogView: View? = null

        private const val SP_KEY_ASK_QUESTION_PAGE_LOADED = "ask_question_page_loaded"
        private const val SP_KEY_NEW_USER_LINK_SESSION_ENDED = "new_user_link_session_ended"
    }

    /**
     * Unregisters the receiver here. If this is the only activity in its task, MainActivity is
     * opened before closing.
     */
    override fun finish() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newUserPaySuccessReceiver)
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.finish()
    }

    override fun onStart() {
        super.onStart()
    }

    private var dataBinding: ActivityAskQuestionsBinding? = null
    private var redirect_url: String? = null
    private var webSettings: WebSettings? = null

    /**
     * 收到新用户支付成功广播后关闭当前页面
     */
    private val newUserPaySuccessReceiver = object : BroadcastReceiver() {
        // Any receipt of the new-user pay success broadcast closes this screen.
        override fun onReceive(context: Context, intent: Intent) {
            TAPushTrackHelper.trackBroadcastReceiverNotification(this, context, intent)
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            finish()
        }
    }

    private val AB_PARAM_TAROT_NEW_SKIN = "tarot_new_skin"
    private val AB_GROUP_EXPERIMENT = "tarot_new_skin-1"

    /**
     * 判断是否为新版本实验组（tarot_new_skin-1）
     */
    private fun isTarotNewSkinExperiment(): Boolean {
        return com.norvanex.zhunzhun.function.SensorsData.ThinkingABTestManager.getABTestResult(
            AB_PARAM_TAROT_NEW_SKIN,
            "$AB_PARAM_TAROT_NEW_SKIN-0"
        ) == AB_GROUP_EXPERIMENT
    }

    /**
     * 标记 NewUserLink 链接跳转后的本次页面流程已结束，下次恢复/重建/冷启动不再走 NewUser 新支付链路
     */
    private fun markNewUserLinkSessionEnded() {
        if (!NewUserLinkRouter.hasLandingPageMatched(this)) return
        // 仅 A/B 组在冷启动时命中 landingPageParam，才允许走新用户支付链路
        val group = ThinkingABTestManager.getNewUserLinkGroup()
        if (group == ThinkingABTestManager.NewUserLinkGroup.GROUP_A.type
            || group == ThinkingABTestManager.NewUserLinkGroup.GROUP_B.type
        ) {
            SPUtils.putBoolean(this, SP_KEY_NEW_USER_LINK_SESSION_ENDED, true)
        }
    }

    /**
     * 判断是否应该跳转新用户体验链接支付页。
     *
     * 需同时满足：本次页面流程未结束、冷启动时解析到了 landing_page_param、
     * 且 AB 测试 new_user_link 分组为 A 组或 B 组。
     */
    private fun shouldGoToNewUserCouponPay(): Boolean {
        // 本次页面流程已结束，恢复/重建后不再尝试新用户支付
        if (SPUtils.getBoolean(this, SP_KEY_NEW_USER_LINK_SESSION_ENDED, false)) return false
        // 新用户体验链接：冷启动解析到了 landing_page_param
        if (!NewUserLinkRouter.hasLandingPageMatched(this)) return false
        val group = ThinkingABTestManager.getNewUserLinkGroup()
        return group == ThinkingABTestManager.NewUserLinkGroup.GROUP_A.type
            || group == ThinkingABTestManager.NewUserLinkGroup.GROUP_B.type
    }

    /**
     * Routes in this order: the fallback flag wins and also ends the session; then the new-user
     * coupon screen; otherwise the old popup payment. The coupon screen gets the first three card
     * strings joined with '#'.
     */
    fun gotoPay(
        activity: Activity,
        view: View,
        item_id: Int,
        dataBean: PayInfoBeanResp.DataBean
    ) {
        if (NewUserCouponPayActivity.shouldFallbackToOldPay) {
            SPUtils.putBoolean(this, SP_KEY_NEW_USER_LINK_SESSION_ENDED, true)
            startOldPayment(activity, view, item_id, dataBean)
            return
        }
        if (shouldGoToNewUserCouponPay()) {
            val cardStr = (dataBean.card_info[0] as PayInfoBeanResp.DataBean.CardInfoBean).card_str +
                    "#" + (dataBean.card_info[1] as PayInfoBeanResp.DataBean.CardInfoBean).card_str +
                    "#" + (dataBean.card_info[2] as PayInfoBeanResp.DataBean.CardInfoBean).card_str
            NewUserCouponPayActivity.launch(activity, item_id, cardStr, dataBean.question_des)
            return
        }
        startOldPayment(activity, view, item_id, dataBean)
    }

    /**
     * Adds is_coupon_dialog only when the extra is non-empty, using '&' if the URL already has a
     * query and '?' otherwise.
     */
    private fun appendCouponDialogParam(url: String): String {
        val isCouponDialog = intent?.getStringExtra(IS_COUPON_DIALOG_KEY)
        if (isCouponDialog.isNullOrEmpty()) {
            return url
        }
        val separator = if (url.contains("?")) "&" else "?"
        return "${url}${separator}is_coupon_dialog=$isCouponDialog"
    }

    /**
     * Same separator rule as the other URL helpers, keyed on the coupon id extra.
     */
    private fun appendCouponIdParam(url: String): String {
        val couponId = intent?.getStringExtra(COUPON_ID_KEY)
        if (couponId.isNullOrEmpty()) {
            return url
        }
        val separator = if (url.contains("?")) "&" else "?"
        return "${url}${separator}coupon_id=${couponId}"
    }

    private fun appendNewUserLinkParam(url: String): String {
        // group 为 "xxx-0"/"xxx-1"/"xxx-2" 格式，提取数字后缀
        val groupNum = try {
            // Takes the text after the first '-': "x-2" gives 2. With no dash the default "0"
            // gives 0, and a non-numeric suffix or any thrown error also gives 0.
            ThinkingABTestManager.getNewUserLinkGroup().substringAfter('-', "0").toIntOrNull() ?: 0
        } catch (e: Throwable) {
            0
        }
        val separator = if (url.contains("?")) "&" else "?"
        return "${url}${separator}new_user_link=$groupNum"
    }

    private var hasLoadingDismissed = false
    private var skipLoading = false
    private var rotateAnimator: ObjectAnimator? = null
    private var alphaAnimator: ObjectAnimator? = null

    /**
     * Up to three WebView callbacks call this, so the flag makes only the first call hide the
     * cover and stop the spinner.
     */
    private fun dismissLoading() {
        if (hasLoadingDismissed) return
        hasLoadingDismissed = true
        dataBinding?.rootPai?.visibility = View.GONE
        rotateAnimator?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ending the session here means a recreated or later instance will not retry the new-user
        // payment route.
        markNewUserLinkSessionEnded()
        rotateAnimator?.cancel()
        rotateAnimator = null
        alphaAnimator?.cancel()
        alphaAnimator = null
    }

    private var payDataBean: PayInfoBeanResp.DataBean = PayInfoBeanResp.DataBean()
    /**
     * Ensures the fallback payment is started at most once per instance, even though onResume runs
     * many times.
     */
    private var hasFallbackTriggered = false

    override fun onResume() {
        super.onResume()
        if (hasFallbackTriggered) return

        // When returning from the coupon screen with the fallback flag set and stored card data,
        // the old payment is rerun with that data.
        if (NewUserCouponPayActivity.shouldFallbackToOldPay &&
            !payDataBean.card_info.isNullOrEmpty()) {
            hasFallbackTriggered = true
            triggerOldPayment()
        }
    }

    private fun triggerOldPayment() {
        if (payDataBean.card_info.isNullOrEmpty()) return
        ToastUtils.showShort("优惠券不可用需重新支付")
        startOldPayment(this, dataBinding!!.webContent, 1, payDataBean)
    }

    /**
     * Joins the first three cards as "A#B#C" for the order. The pay popup is tagged "TAROT" with
     * the given item type and no tip. On success, after 500 ms, this screen finishes and the
     * consult detail screen opens with the result. All other callbacks do nothing.
     */
    private fun startOldPayment(activity: Activity, v: View, item_id: Int, dataBean: PayInfoBeanResp.DataBean) {
        // 获取卡牌信息
        val card_str = (dataBean.card_info[0] as PayInfoBeanResp.DataBean.CardInfoBean).card_str +
                "#" + (dataBean.card_info[1] as PayInfoBeanResp.DataBean.CardInfoBean).card_str +
                "#" + (dataBean.card_info[2] as PayInfoBeanResp.DataBean.CardInfoBean).card_str

        val data = HashMap<String, String>()
        data["item_id"] = "TAROT"
        val pop_win_bean = PayPopwinBean()
        pop_win_bean.item_type = item_id
        pop_win_bean.is_show_tip = false
        pop_win_bean.hashMap = data
        val create = PayPopwinBean.CreateOrderBean()
        create.card_str = card_str
        create.question_des = dataBean.question_des
        pop_win_bean.setCreateOrderBean(create)
        Payment.startPay(activity, v, pop_win_bean, object : Payment.PayCallBack {
            override fun onPaySuccess(result: String?) {
                activity.runOnUiThread {
                    val handler = Handler(Looper.getMainLooper())
                    // finish activity after 500ms
                    handler.postDelayed({
                        finish()
                        ConsultDetailActivity.start(activity, result, 1)
                    }, 500)
                }
            }

            override fun onDismiss() {}

            override fun onLoginExpired() {}
            override fun onPayCancel() {}
            override fun onPayFail() {}
            override fun onBack() {}
        })
    }

}
