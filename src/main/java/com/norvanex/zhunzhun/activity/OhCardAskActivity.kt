/*
 * Hosts an H5 question page in a WebView, lets that page start payment through a JavaScript bridge
 * named "AndroidSDK", and sends payment either to NewUserCouponPayActivity or to the older Payment
 * popup. onCreate sets the theme for the A/B group, registers a local broadcast receiver that
 * closes the screen after a new-user payment succeeds, binds the layout and then calls initData,
 * which reads dataBinding and so must run after it is set. initData sets up the WebView, adds
 * query parameters to the URL and shows a spinning loading overlay unless an earlier load
 * succeeded, a flag kept in SPUtils. tarotPay keeps the parsed payment data in payDataBean, so
 * that onResume can restart the old payment when NewUserCouponPayActivity raises
 * shouldFallbackToOldPay.
 */
package com.norvanex.zhunzhun.activity

import android.animation.ObjectAnimator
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
import android.view.ViewGroup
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
import com.norvanex.zhunzhun.utils.AbTestManager
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

/**
 * As the click listener, onClick only reports the clicked view to the two analytics helpers and
 * does nothing else.
 */
class OhCardAskActivity : BaseWebViewActivity(), View.OnClickListener {

    var resource_type = -1//资源类型

    var resource_id = -1//资源ID

    var resource_name = ""//资源名字

    var selectBountyDialog: AlertDialog?= null

    private var rotateAnimator: ObjectAnimator? = null

    private var alphaAnimator: ObjectAnimator? = null

    /**
     * Lets dismissLoading act only once. initData also sets it to true when the overlay is hidden
     * from the start.
     */
    private var hasLoadingDismissed = false

    /**
     * Read from SP_KEY_OH_CARD_PAGE_LOADED, so it is true only after an earlier main-frame load
     * finished without a main-frame error.
     */
    private var skipLoading = false

    private var dataBinding: ActivityAskQuestionsBinding? = null

    private var redirect_url: String? = null

    /**
     * The lookup default is this key plus "-0", so only an exact "oh_card_new_skin-1" result
     * counts as the experiment group.
     */
    private val AB_PARAM_TAROT_NEW_SKIN = "oh_card_new_skin"

    private val AB_GROUP_EXPERIMENT = "oh_card_new_skin-1"

    /**
     * These fields are static, so every instance shares them. channel and brand are overwritten by
     * each initData, and order_id and item_id by each accepted tarotPay.
     */
    companion object {

        /**
         * 用来标记H5页面是否已加载完成(缓存), 下次启动时跳过loading
         */
        private const val SP_KEY_OH_CARD_PAGE_LOADED = "ask_question_page_loaded"

        private const val SP_KEY_NEW_USER_LINK_SESSION_ENDED = "new_user_link_session_ended"
        val TAG = OhCardAskActivity::class.java.simpleName
        private var order_id: String? = null
        private var multipleStatusView: MultipleStatusView? = null
        private var item_id: Int = 0
        var channel: String? = null
        var CHANNEL_KEY: String = "CHANNEL_KEY"
        var brand: String? = null
        const val BRAND_KEY: String = "BRAND_KEY"
        private var dialogView: View? = null
        private var secondSureDialog: AlertDialog? = null
        private var loadingDialog: AlertDialog? = null

        /**
         * 启动 OH 卡提问页面
         * @param context Context
         * @param channel 渠道ID
         * @param brand 品牌
         */
        @JvmOverloads
        @JvmStatic
        fun launch(context: Context, channel: String? = null, brand: String? = null) {
            val launchIntent = Intent(context, OhCardAskActivity::class.java)
            // An extra is added only when its value is non-empty, so an empty channel reads back
            // as "" in initData and an empty brand as null.
            if (!channel.isNullOrEmpty()) {
                launchIntent.putExtra(CHANNEL_KEY, channel)
            }
            if (!brand.isNullOrEmpty()) {
                launchIntent.putExtra(BRAND_KEY, brand)
            }
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as an application context.
            if (context !is Activity) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(launchIntent)
        }

        /**
         * 设置自定义弹框宽度
         * @param dialog 弹框实例
         * @param activity 宿主
         * @param paddingLeft 左右边距
         */
        @JvmOverloads
        @JvmStatic
        fun setCustomAttribute(dialog: AlertDialog?, activity: Activity?, paddingLeft: Int = 40) {
            // Both dialog and activity must be non-null, because the !! operators throw otherwise.
            // paddingLeft is taken once from the full width in dp. For example, if px2dip gives
            // 360 for the screen, the default 40 leaves 320, which dip2px turns back into pixels.
            val window = dialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dialogWindowAttr = window.attributes
            dialogWindowAttr.dimAmount = 0.8F
            val screenWidth = activity!!.windowManager.defaultDisplay.width
            val screenHeight = activity.windowManager.defaultDisplay.height
            dialogWindowAttr.width = DimensionUtils.dip2px(activity, DimensionUtils.px2dip(activity, screenWidth.toFloat()) - paddingLeft.toFloat())
            dialogWindowAttr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = dialogWindowAttr
        }
    }
    private var bean = IndentDetailResponseBean.DataBean()
    private val payParamsBean = PayInfoBeanResp.DataBean.PayParamsBean()

    private fun appendBrandParam(url: String): String {
        // Uses the brand from the launch extras when it is non-empty, and otherwise the H5 brand
        // from AbTestManager.
        val finalBrand = brand.takeUnless { it.isNullOrEmpty() } ?: AbTestManager.getBrandForH5()
        // Appends with "&" if the URL already has a query. For example, "page?new_user_link=1"
        // becomes "page?new_user_link=1&brand=" plus the brand.
        val separator = if (url.contains("?")) "&" else "?"
        return "$url${separator}brand=$finalBrand"
    }

    private fun appendNewUserLinkParam(url: String): String {
        // Takes the text after the first '-' of the group. "g-2" gives 2, while "g" (no dash), a
        // part that is not a number, or any exception gives 0.
        val linkType = runCatching {
            ThinkingABTestManager.getNewUserLinkGroup().substringAfter('-', "0").toIntOrNull() ?: 0
        }.getOrDefault(0)
        val separator = if (url.contains("?")) "&" else "?"
        return "$url${separator}new_user_link=$linkType"
    }

    /**
     * 关闭 loading 并停止动画（幂等，多次调用只生效一次）
     */
    private fun dismissLoading() {
        if (hasLoadingDismissed) return
        hasLoadingDismissed = true
        dataBinding?.rootPai?.visibility = View.GONE
        // Only the rotation stops here. onDestroy cancels and releases both animators.
        rotateAnimator?.cancel()
    }

    /**
     * Returns false once the session-ended flag is stored or the landing page did not match.
     * Otherwise it returns true only for groups A and B.
     */
    private fun shouldGoToNewUserCouponPay(): Boolean {
        if (SPUtils.getBoolean(this, SP_KEY_NEW_USER_LINK_SESSION_ENDED, false)) {
            return false
        }
        if (!NewUserLinkRouter.hasLandingPageMatched(this)) {
            return false
        }
        val group = ThinkingABTestManager.getNewUserLinkGroup()
        return group == ThinkingABTestManager.NewUserLinkGroup.GROUP_A.type ||
                group == ThinkingABTestManager.NewUserLinkGroup.GROUP_B.type
    }

    private var handler = Handler()

    /**
     * Listens for "com.norvanex.zhunzhun.NEW_USER_PAY_SUCCESS" from onCreate onward. After
     * tracking, it calls finish, which also unregisters this receiver and may open MainActivity.
     */
    private val newUserPaySuccessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            TAPushTrackHelper.trackBroadcastReceiverNotification(this, context, intent)
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            finish()
        }
    }

    /**
     * 旧流程公共支付逻辑
     */
    private fun startOldPayment(activity: Activity, webContent: View, itemType: Int, dataBean: PayInfoBeanResp.DataBean) {
        // card_info needs at least three entries. Entries 0 to 2 are joined with '#', so "a", "b",
        // "c" become "a#b#c". The item_id sent is always "OH_CARD".
        val resource = HashMap<String, String>()
        val card_str = dataBean.card_info!![0].card_str + "#" + dataBean.card_info!![1].card_str + "#" + dataBean.card_info!![2].card_str
        resource["item_id"] = "OH_CARD"
        val payInfoBean = PayPopwinBean()
        payInfoBean.item_type = itemType
        payInfoBean.is_show_tip = false
        payInfoBean.hashMap = resource
        val createOrder = PayPopwinBean.CreateOrderBean()
        createOrder.card_str = card_str
        createOrder.question_des = dataBean.question_des
        payInfoBean.setCreateOrderBean(createOrder)
        Payment.startPay(activity, webContent, payInfoBean, object : Payment.PayCallBack {
            override fun onPayCancel() {}
            override fun onPayFail() {}

            override fun onPaySuccess(orderId: String?) {
                // runOnUiThread followed by a main-looper post makes finish and the detail launch
                // run on the main thread, 500 ms after success. The other callbacks are left
                // empty.
                activity.runOnUiThread {
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                        ConsultDetailActivity.start(activity, orderId, 1)
                    }, 500L)
                }
            }

            override fun onBack() {}

            override fun onDismiss() {}

            override fun onLoginExpired() {
            }
        })
    }

    /**
     * Makes onResume restart the old payment at most once for each instance of this activity.
     */
    private var hasFallbackTriggered = false
    /**
     * Stays empty until tarotPay accepts data, so the card check in onResume skips the fallback
     * before any payment is tried.
     */
    private var payDataBean = PayInfoBeanResp.DataBean()

    private fun triggerOldPayment() {
        val cardInfo = payDataBean.card_info
        // Returns without a toast when there is no card data. Item type 38 matches the type that
        // tarotPay passes to gotoPay.
        if (cardInfo.isNullOrEmpty()) return
        ToastUtils.showShort("优惠券不可用需重新支付")
        startOldPayment(this, dataBinding?.webContent!!, 38, payDataBean)
    }

    override fun finish() {
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(newUserPaySuccessReceiver)
        // When this is the last activity in its task, MainActivity is started before finishing, so
        // the task is not left empty.
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.finish()
    }

    /**
     * H5 调起支付：解析卡牌与问题信息，审核通过后进入支付
     *
     * @param payString 支付信息 json
     */
    @JavascriptInterface
    fun tarotPay(payString: String): String? {
        // The WebView calls this on a thread other than the main one. A call that
        // Global.isFastClick(1000) rejects is dropped, and every path returns null to the page.
        if (Global.isFastClick(1000)) {
            return null
        }
        val data = Gson().fromJson(payString, PayInfoBeanResp.DataBean::class.java)
        // An empty question or an empty card list shows a toast. A null card_info throws at the !!
        // instead.
        if (TextUtils.isEmpty(data.question_des) || data.card_info!!.isEmpty()) {
            AbScreenUtils.showToast(this, "卡牌信息为空，请退出后重试！")
            return null
        }
        payDataBean = data
        order_id = data.order_id
        item_id = data.item_id
        // The question text goes through review type 9. Only onPass goes on, switching to the UI
        // thread because gotoPay opens an activity or popup. A refusal does nothing.
        Global.reviewTextData(this, data.question_des, 9, object : Global.ReviewTextCallback {
            override fun onPass() {
                runOnUiThread {
                    gotoPay(this@OhCardAskActivity, dataBinding?.webContent!!, 38, data)
                }
            }
            override fun onRefuse() {}
        })
        return null
    }

    @JavascriptInterface
    fun sendPayInfo(payInfoString: String): String {
        Logger.d("payInfoString:$payInfoString")
        return payInfoString
    }

    fun gotoPay(activity: Activity, view: View, itemType: Int, dataBean: PayInfoBeanResp.DataBean) {
        // Once the coupon flow has asked for a fallback, the new-user session is marked ended, so
        // shouldGoToNewUserCouponPay returns false from then on. The old popup is used.
        if (NewUserCouponPayActivity.shouldFallbackToOldPay) {
            SPUtils.putBoolean(this, SP_KEY_NEW_USER_LINK_SESSION_ENDED, true)
            startOldPayment(activity, view, itemType, dataBean)
            return
        }
        if (shouldGoToNewUserCouponPay()) {
            // The same three-card '#' join as in startOldPayment, so card_info needs at least
            // three entries here too.
            val card_str = dataBean.card_info!![0].card_str + "#" + dataBean.card_info!![1].card_str + "#" + dataBean.card_info!![2].card_str
            NewUserCouponPayActivity.launch(activity, itemType, card_str, dataBean.question_des)
        } else {
            startOldPayment(activity, view, itemType, dataBean)
        }
    }

    @SuppressLint("PrivateApi")
    fun hookWebView() {
        // On API 26 and above it returns at once. Below that, it reads the static
        // sProviderInstance field of WebViewFactory by reflection, and any Throwable is only
        // printed.
        if (Build.VERSION.SDK_INT >= 26) {
            return
        }
        try {
            val factoryClass = Class.forName("android.webkit.WebViewFactory")
            val field = factoryClass.getDeclaredField("sProviderInstance")
            field.isAccessible = true
            // 读取 WebView provider 实例，为空时抛出并打印异常
            val sProviderInstance: Any = field.get(null)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun initData() {
        // Written into the shared companion fields, which appendBrandParam and the call to init
        // read later.
        channel = intent.getStringExtra(CHANNEL_KEY) ?: ""
        brand = intent.getStringExtra(BRAND_KEY)
        WebViewSoftKeyboard.assistActivity(this)

        // A/B 测试：命中新皮肤实验组时使用新的背景
        if(isTarotNewSkinExperiment()){
            dataBinding!!.webView.setBackgroundResource(R.drawable.shape_webview_bg)
        } else {
            // webView 背景透明
            dataBinding!!.webView.setBackgroundColor(Color.TRANSPARENT)
            // Besides the transparent color, the background drawable's alpha is set to 0 so
            // nothing behind the page shows as a tint.
            dataBinding!!.webView.background.alpha = 0
        }
        webSettings = dataBinding!!.webView.settings
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings!!.javaScriptEnabled = true
        //开启DOM存储功能
        webSettings!!.domStorageEnabled = true
        //设置 缓存模式
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings!!.cacheMode = WebSettings.LOAD_DEFAULT
        //开启database storage API功能
        webSettings!!.databaseEnabled = true
        webSettings!!.useWideViewPort = true//将图片调整到适合webView的大小
        webSettings!!.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSettings!!.defaultTextEncodingName = "utf-8" //设置编码格式
        webSettings!!.blockNetworkImage = false//解决图片不显示
        webSettings!!.loadsImagesAutomatically = true //支持自动加载图片
        // The page can call only the methods marked @JavascriptInterface, tarotPay and
        // sendPayInfo, through the name "AndroidSDK".
        dataBinding!!.webView.addJavascriptInterface(this, "AndroidSDK")
        // new_user_link is appended first and brand second. A base URL with no query ends as
        // "?new_user_link=N&brand=B".
        val hybridUrl = appendBrandParam(appendNewUserLinkParam(Global.OH_CARD_ASK))
        dataBinding!!.webView.loadUrl(hybridUrl)
        JSHookAop.loadUrl(dataBinding!!.webView, hybridUrl)

        // 非首次启动跳过 loading
        skipLoading = SPUtils.getBoolean(this, SP_KEY_OH_CARD_PAGE_LOADED, false)
        if (skipLoading) {
            dataBinding!!.rootPai.visibility = View.GONE
            hasLoadingDismissed = true
        }

        // 首次加载时才启动动画
        if (!skipLoading) {
            // One full turn every 800 ms, repeating until dismissLoading or onDestroy cancels it.
            // It is started only when loading is not skipped.
            rotateAnimator = ObjectAnimator.ofFloat(
                dataBinding!!.ivPai, "rotation",
                0f, 360f
            )
            rotateAnimator!!.duration = 800L       // 转一圈的毫秒数
            rotateAnimator!!.interpolator = LinearInterpolator()
            rotateAnimator!!.repeatCount = ObjectAnimator.INFINITE  // 无限循环
            rotateAnimator!!.repeatMode = ObjectAnimator.RESTART
            rotateAnimator!!.start()
        }
        // Progress 100, a visible page commit and page finish can each end the loading.
        // dismissLoading's guard means only the first of them acts.
        dataBinding!!.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress >= 100) {
                    dismissLoading()
                }
            }
        }
        dataBinding?.webView?.webViewClient = object : WebViewClient() {
            // Belongs to this client instance. onPageFinished still fires after a main-frame
            // error, and this flag keeps it from storing the loaded marker then.
            private var mainFrameFailed = false

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false lets the WebView load every navigation itself.
                return false
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                dismissLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dismissLoading()
                // 标记页面已加载，下次启动跳过 loading
                if (!mainFrameFailed && !SPUtils.getBoolean(this@OhCardAskActivity, SP_KEY_OH_CARD_PAGE_LOADED, false)) {
                    SPUtils.putBoolean(this@OhCardAskActivity, SP_KEY_OH_CARD_PAGE_LOADED, true)
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // 主框架加载失败时清除缓存标记，防止下次跳过loading
                if (request?.isForMainFrame == true) {
                    mainFrameFailed = true
                    SPUtils.putBoolean(this@OhCardAskActivity, SP_KEY_OH_CARD_PAGE_LOADED, false)
                }
            }
        }
        //透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // Lays the content out under the status bar, which is then drawn transparent.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

    }

    /**
     * 是否命中塔罗新皮肤实验
     */
    private fun isTarotNewSkinExperiment(): Boolean {
        return ThinkingABTestManager.getABTestResult(AB_PARAM_TAROT_NEW_SKIN, AB_PARAM_TAROT_NEW_SKIN + "-0") == AB_GROUP_EXPERIMENT
    }

    /**
     * 在 setContentView 之前确定分组并设置 loading 主题
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 在任何动画/绘制之前，先设定好主题
        if (isTarotNewSkinExperiment()) {
            setTheme(R.style.loading_bg_new)
        }
        super.onCreate(savedInstanceState)
        // If the base class finished the activity during super.onCreate, it returns before the
        // receiver is registered and the layout is bound.
        if (isFinishing) {
            return
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
            newUserPaySuccessReceiver,
            IntentFilter("com.norvanex.zhunzhun.NEW_USER_PAY_SUCCESS")
        )
        hookWebView()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_ask_questions)
        // Starts loading the shared pay item list if the splash screen has not loaded it yet.
        if (SplashActivity.payItemListBean == null) {
            SplashActivity.getAppPayItemListData()
        }
        initData()
        // The base class init gets the WebView and the channel, with "" used when channel is null.
        init(this, dataBinding!!.webView, channel ?: "")
    }

    private var webSettings: WebSettings? = null

    private fun markNewUserLinkSessionEnded() {
        // Called from onDestroy, so leaving this screen as a matched A or B user ends the new-user
        // flow for later payments.
        if (!NewUserLinkRouter.hasLandingPageMatched(this)) return
        // 仅 A/B 分组的用户才标记新流程会话结束
        val group = ThinkingABTestManager.getNewUserLinkGroup()
        if (group == ThinkingABTestManager.NewUserLinkGroup.GROUP_A.type ||
            group == ThinkingABTestManager.NewUserLinkGroup.GROUP_B.type) {
            SPUtils.putBoolean(this, SP_KEY_NEW_USER_LINK_SESSION_ENDED, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // 检测 NewUserCouponPayActivity 是否回传了降级标记
        if (!hasFallbackTriggered && NewUserCouponPayActivity.shouldFallbackToOldPay) {
            val cardInfo = payDataBean.card_info
            if (!cardInfo.isNullOrEmpty()) {
                hasFallbackTriggered = true
                triggerOldPayment()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(newUserPaySuccessReceiver)
        // Runs after the receiver is unregistered. The animators are then cancelled and set to
        // null so that none keeps running after the activity is destroyed.
        markNewUserLinkSessionEnded()
        rotateAnimator?.cancel()
        rotateAnimator = null
        alphaAnimator?.cancel()
        alphaAnimator = null
    }

    override fun onStart() {
        super.onStart()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

}
