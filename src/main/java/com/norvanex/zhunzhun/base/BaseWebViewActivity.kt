/*
 * Bridges an H5 page in a WebView to native screens, payments, analytics, sharing and settings.
 * Page script calls the @JavascriptInterface methods. Answers go back into the page by loading
 * `javascript:` URLs through appCmdCallback, handleAppActionCallback or handlePaidCallback. A
 * subclass must call init first: it sets mWebView, mActivity and mChannel, which most bridge
 * methods depend on. The analytics fields (webEventName, webProperties, zz_page_name, zz_referrer)
 * are stored by ssdPageView and reused by pvEvent on resume and by ssdPageViewLeave on pause. The
 * `mode` field decides whether the back key is handled natively or handed to the page.
 */
package com.norvanex.zhunzhun.base

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope

import org.greenrobot.eventbus.EventBus

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AstroConsultDetailActivity
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.activity.DiceConsultDetailActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.ReportActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleInfoManagerActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.SpecificPageBean
import com.norvanex.zhunzhun.bean.UpdateUserBean
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.customview.H5LoadingDialog
import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig
import com.norvanex.zhunzhun.dependencies.OSS.OssUploadManager
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC
import com.norvanex.zhunzhun.function.H5matchReport.ReportIMDialog
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.SensorsData.ThinkingABTestManager
import com.norvanex.zhunzhun.function.abtest.fastAnswer.FastAnswerActivity
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.BaseConsultDetailActivity
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.function.palmistry.activity.PalmConsultDetailActivity
import com.norvanex.zhunzhun.function.qingsu.activity.TalkConsultDetailActivity
import com.norvanex.zhunzhun.function.search.searchExpert.SearchExpertActivity
import com.norvanex.zhunzhun.function.share.ShareContentBean
import com.norvanex.zhunzhun.function.share.SharePage
import com.norvanex.zhunzhun.function.share.ShareResultBean
import com.norvanex.zhunzhun.function.share.WbShareManager
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.pay.PayPopupWin
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.AndroidBug5497Workaround
import com.norvanex.zhunzhun.utils.CaptureUtils
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.DeviceUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.WXShareUtils


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

/**
 * Abstract host for H5 pages. Subclasses own the layout and the WebView, and hand both to init
 * before the page can make any bridge call.
 */
abstract class BaseWebViewActivity : AppCompatActivity() {
    val TAG: String = "BaseWebViewActivity"
    /**
     * Target of every script callback. While it is null, each callback is skipped without error
     * because they all go through `?.apply`, but gotoPay uses `!!` on it and throws.
     */
    var mWebView: WebView? = null
    /**
     * The activity passed to init. goBack and the post-payment jumps finish this one, not
     * necessarily `this`.
     */
    private var mActivity: Activity? = null
    /**
     * Must be set before SEED_MESSAGE arrives with message_type 1, because that branch reads it
     * with `!!`.
     */
    var imgPath: String? = null
    var mLoadingDialog: H5LoadingDialog? = null
    /**
     * The first vararg of init, or "" when none was passed. It is reported through getPageSource
     * and passed along to some screens and logins.
     */
    private var mChannel: String? = null
    var fromContext: String = ""
    /**
     * Indices sent by the page to goToSpecificPage. Each value must match the index the page
     * sends, and an unknown index opens nothing but still gets the callback.
     */
    val GO_TO_TAROT = 0
    val GO_TO_DICE = 1
    val GO_TO_FAST_TEST = 2
    val GO_TO_WALLET = 3
    val GO_TO_TAROTIST_DETAIL = 4
    val GO_TO_HOME = 5
    val FINISH_MYSELF = 6
    val GO_TO_VIP = 7
    val GO_TO_WENDA_TAB = 8
    val GO_TO_XINYU_TAB = 9
    val GO_TO_CHAT_ACTIVITY = 10
    val SEED_MESSAGE = 11
    val OPEN_BROWSER_URL = 12
    val GO_TO_EDIT_INFO_PAGE = 13
    val GO_TO_EXPERT_LIST_PAGE = 14
    val GO_TO_VC = 15
    val GO_TO_REPORT = 16
    val GO_TO_ASTROLABE = 17
    val GO_TO_SINGLE_INFO_MANAGER = 18
    val GO_TO_QUICK_ANSWER = 19
    val NOTIFICATION_SETTINGS_REQUEST_CODE = 1010
    /**
     * The last index passed to goToSpecificPage. onActivityResult echoes it back so the page can
     * tell which request a result answers.
     */
    var specificPageIndex: Int = -1
    var activity_key: String? = null
    /**
     * Index 0 ("app") is set by init. Index 1 ("h5") is set by the page through setWebviewGoBack
     * and makes onBackPressed defer to the page.
     */
    val modes = arrayOf("app", "h5")
    var mode = ""
    var recReportExpId = ""
    var isOtherPageWeb: Boolean = false
    var code: Int = -1

    /**
     * The last page-view event name and raw properties from ssdPageView. pvEvent replays them, and
     * onPause and ssdButtonClick use them to send the leave event.
     */
    var webProperties: String? = null
    var webEventName: String? = null
    /**
     * Set only by ssdPageView, which also sets webProperties, so when onPause sees true the
     * properties are already non-null. onDestroy resets it.
     */
    var isEnterPageView = false
    var isClickButton: Boolean = false

    var zz_page_name: String = ""
    var H5ReportPage: String = ""
    var zz_referrer: String = ""
    var leaveEventName: String = "PageView_Leave"
    /**
     * Starts as a fresh id at construction and is replaced on each qualifying exposure report.
     * Button clicks and getReportTraceID reuse the latest id, which ties clicks to the exposure
     * before them.
     */
    private var exposeTraceId: String = ExposeManager.getInstance().getUUID()

    fun init(activity: Activity, webView: WebView?, vararg params: String) {
        // Makes the WebView draw the whole document rather than only the visible part, so the
        // CaptureUtils capture in saveWebviewPic can include content outside the viewport.
        WebView.enableSlowWholeDocumentDraw();

        this.mWebView = webView
        mActivity = activity
        // With no params the channel becomes "", so getPageSource returns "" rather than null
        // after init.
        mChannel = params.firstOrNull() ?: ""
        zz_referrer = SensorsDataManager.getReferrer()
        LogUtils.e("this.referrer：${zz_referrer}")

        LogUtils.e("-----mChannel-----${mChannel}")

        // Starts in native back-key mode. Only a later setWebviewGoBack("h5") call from the page
        // switches it.
        mode = modes.get(0)

        AndroidBug5497Workaround.assistActivity(activity);
    }

    /**
     * Turns the page's order request into a PayPopwinBean and opens the payment popup. If a parse
     * step throws, the exception is only logged and payment still starts with whatever fields were
     * filled before the failure.
     */
    private fun gotoPay(item_type: Int?, payNum: Double?, jsonObject: JSONObject, activity: Activity?, isNeedWalletPay: String?) {
        LogUtils.e("createOrderRequest: 进入createOrderRequest$activity_key")
        // The same map object is stored in bean.hashMap below, so the activity_key rewrite further
        // down also changes the bean's map.
        val map = HashMap<String, String>()
        map["item_id"] = "ACTIVITY"
        // A null activity_key becomes the text "null" here because Kotlin's toString on a null
        // receiver returns "null".
        map["activity_key"] = activity_key.toString()

        val bean = PayPopwinBean()
        try {
            // The request object is mapped field by field onto CreateOrderBean, and then pay_num
            // is overwritten with the amount already converted by goAppPay.
            bean.createOrderBean = Global.gson.fromJson(jsonObject.toString(), PayPopwinBean.CreateOrderBean::class.java)
            bean.createOrderBean?.pay_num = payNum
            bean.hashMap = map
            jsonObject.optJSONObject("params")?.let { bean.createOrderBean?.params = it }
            item_type?.let { bean.item_type = it }
            // goAppPay passes "1" or "0". Any text that is not an integer yields null.
            bean.is_need_wallet = isNeedWalletPay?.toIntOrNull()

            // A params.activity_key in the order request overrides the key taken from the outer
            // request or from a button click.
            if (jsonObject.has("params")) {
                if (jsonObject.getJSONObject("params").has("activity_key")) {
                    activity_key = jsonObject.getJSONObject("params").getString("activity_key")
                    map["activity_key"] = activity_key.toString()
                }
            }

            // When the order has no description, the name of the first activity-config entry whose
            // pkey equals activity_key is used. With no config loaded or no match, the description
            // stays empty.
            if (bean.createOrderBean?.question_des.isNullOrEmpty()) {
                val getZCCActivityConfigBeanResp = ActivityConfigManager.instance.getZCCActivityConfigBeanResp
                if (getZCCActivityConfigBeanResp != null) {
                    for (i in 0 until getZCCActivityConfigBeanResp.data.size) {
                        if (ActivityConfigManager.instance.getZCCActivityConfigBeanResp
                                .data[i].pkey == activity_key
                        ) {
                            if (bean.createOrderBean != null) {
                                bean.createOrderBean!!.question_des =
                                    ActivityConfigManager.instance.getZCCActivityConfigBeanResp
                                        .data[i].name
                            }
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e("gotoPay: $e")
        }
        // These popups are always direct and tagged as H5-sourced. Coupons stay hidden unless
        // params carries resource_id, so {"params":{"resource_id":"x"}} shows them and
        // {"params":{}} does not.
        bean.isShowDirect = true
        bean.payPopupSource = "PAY_POPUP_H5_TYPE"
        bean.isShowCoupon = false
        //处理H5页面不显示优惠券的情况
        if (jsonObject.has("params")) {
            if (jsonObject.getJSONObject("params").has("resource_id")) {
                bean.isShowCoupon = true
            }
        }
        if (jsonObject.has("params")) {
            if (jsonObject.getJSONObject("params").has("resource_req_data")) {
                bean.resource_req_data = jsonObject.getJSONObject("params").getJSONObject("resource_req_data")
            }
        }
        // Bridge calls arrive off the UI thread, so the popup is posted to the UI thread. A null
        // activity means no popup opens at all.
        activity?.runOnUiThread {
            Payment.startPay(activity, mWebView!!, bean, gotoPayCallback(this, item_type, activity))
        }
    }

    /**
     * Clears stored user data and opens login with default parameters. The page chooses whether
     * this screen also closes.
     */
    @JavascriptInterface
    fun cleanUserInfo(isFinish: Boolean) {
        LogUtils.e("cleanUserInfo：$isFinish")
        Global.clearUserData(this)
        LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
        if (isFinish) {
            finish()
        }
    }

    @JavascriptInterface
    open fun goBack() {
        // A MajorFestivalActivity opened with from == 0 first launches MainActivity. In every case
        // mActivity is then finished.
        when (mActivity) {
            is MajorFestivalActivity -> {
                if ((mActivity as MajorFestivalActivity).from == 0) {
                    MainActivity.launch(this)
                }
            }
        }
        mActivity?.finish()
    }

    @JavascriptInterface
    fun goBrowser(urlPath: String?) {
        LogUtils.e("goBrowser：" + urlPath)
        try {
            val uri = Uri.parse(urlPath)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            LogUtils.e("goBrowser: $e")
        }
    }

    @JavascriptInterface
    fun getStatusBarHeight(): Int {
        return BarUtils.getStatusBarHeight()
    }

    @JavascriptInterface
    fun getPageSource(): String? {
        // Returns "" for an empty channel. It returns null only if init has not run yet.
        return if (mChannel?.isEmpty() == true) "" else mChannel
    }

    @JavascriptInterface
    fun getUserId_2(): String? {
        // Returns null when no user id is stored, since null is the default passed in.
        return SPUtils.getString(applicationContext, Global.USER_ID_KEY, null)
    }

    /**
     * This overrides Context.getPackageName for the whole activity, so every `packageName` read
     * here, including the notification-settings intents, uses DeviceObject's value.
     */
    @JavascriptInterface
    override fun getPackageName(): String {
        return DeviceObject.getInstance().package_name
    }

    @JavascriptInterface
    fun getAppName(): String? {
        return DeviceObject.getInstance().app_name
    }


    @JavascriptInterface
    fun getAppVersion(): String {
        return DeviceObject.getInstance().package_ver
    }

    @JavascriptInterface
    fun getAndroidId(): String? {
        return DeviceUtils.getAndroidId(mActivity)
    }

    /**
     * Routes the page to a native screen by index. Login-gated branches open the login screen
     * instead when no user is logged in. Branches that use `!!` on tarotist_detail throw when the
     * JSON lacks it, and then the callback at the end is not sent.
     */
    @JavascriptInterface
    fun goToSpecificPage(index: Int, paramsJson: String, dummy: Int) {
        LogUtils.e(MajorFestivalActivity.TAG, "index：$index goToTarotistDetail：$paramsJson")
        specificPageIndex = index
        val appActionBean = AppSpecificBean(index)
        when (index) {
            GO_TO_TAROT -> {
                if (Global.isLogin(this)) {
                    AskQuestionsActivity.launch(this, mChannel.orEmpty())
                } else {
                    val loginParamsBean = LoginParamsBean()
                    loginParamsBean.channel = mChannel ?: ""
                    LoginActivity.launch(this, Gson().toJson(loginParamsBean))
                }
            }
            GO_TO_DICE -> {
                if (Global.isLogin(this)) {
                    AstrologicalQuestionsActivity.launch(this, mChannel.orEmpty())
                } else {
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
            GO_TO_FAST_TEST -> {
                // The position is used only when the raw text contains "position": {"position":2}
                // opens ReportActivity at 2, and {} opens it at 0.
                val specificPageBean = Gson().fromJson(paramsJson, SpecificPageBean::class.java)
                var position = 0
                if (paramsJson.contains("position")) {
                    position = specificPageBean.position
                }
                ReportActivity.launch(this, position)
            }
            GO_TO_WALLET -> {
                if (Global.isLogin(this)) {
                    NewRechargeStarCoinActivity.launch(this, false)
                } else {
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
            GO_TO_EDIT_INFO_PAGE -> {
                // With full profile info the manager screen opens. Otherwise the add-info screen
                // is started for a result with the user's own archive data, and onActivityResult
                // below handles request codes 100 and 1001.
                if (Global.hadAllInfo(this@BaseWebViewActivity)) {
                    AstrolabeSingleInfoManagerActivity.launch(this@BaseWebViewActivity)
                } else {
                    AstrolabeAddInfoActivity.launchForResult(
                        this@BaseWebViewActivity,
                        Gson().toJson(ArchiveListBean.mySelfArchiveData)
                    )
                }
            }
            // Same routing as GO_TO_EDIT_INFO_PAGE.
            GO_TO_SINGLE_INFO_MANAGER -> {
                if (Global.hadAllInfo(this@BaseWebViewActivity)) {
                    AstrolabeSingleInfoManagerActivity.launch(this@BaseWebViewActivity)
                } else {
                    AstrolabeAddInfoActivity.launchForResult(
                        this@BaseWebViewActivity,
                        Gson().toJson(ArchiveListBean.mySelfArchiveData)
                    )
                }
            }
            GO_TO_TAROTIST_DETAIL -> {
                val specificPageBean = Gson().fromJson(paramsJson, SpecificPageBean::class.java)
                val expertBean = specificPageBean.tarotist_detail!!
                ExpertDetailActivity.launch(
                    this,
                    expertBean.expert_id,
                    expertBean.expert_avatar,
                    expertBean.chat_open,
                    0
                )
            }
            GO_TO_HOME -> {
                MainActivity.launch(this)
            }
            FINISH_MYSELF -> {
                finish()
            }
            GO_TO_VIP -> {
                if (Global.isLogin(this)) {
                    MemberCenterActivity.launch(this)
                } else {
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
            GO_TO_WENDA_TAB -> {
                if (Global.isLogin(this)) {
                    MainActivity.launch(this, 1002)
                } else {
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
            GO_TO_XINYU_TAB -> {
                if (Global.isLogin(this)) {
                    MainActivity.launch(this, 1001)
                } else {
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
            GO_TO_CHAT_ACTIVITY -> {
                if (Global.isLogin(this)) {
                    val specificPageBean = Gson().fromJson(paramsJson, SpecificPageBean::class.java)
                    val expertBean = specificPageBean.tarotist_detail!!
                    ChatActivity.launch(this, expertBean.expert_id, expertBean.expert_avatar)
                } else {
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
            SEED_MESSAGE -> {
                // The chat screen is launched first, and then the expert bean is posted on
                // EventBus as AnyEvent 1413. For message_type 1 the bean carries imgPath and its
                // file name.
                if (Global.isLogin(this)) {
                    val specificPageBean = Gson().fromJson(paramsJson, SpecificPageBean::class.java)
                    val expertBean = specificPageBean.tarotist_detail!!
                    ChatActivity.launch(this, expertBean.expert_id, expertBean.expert_avatar)
                    if (expertBean.message_type == 1) {
                        expertBean.path = imgPath!!
                        expertBean.fileName = FileUtils.getFileName(imgPath)
                    }
                    LogUtils.e(MajorFestivalActivity.TAG, "specificPageBean：$specificPageBean")
                    EventBus.getDefault().post(AnyEvent(1413, Gson().toJson(expertBean)))
                } else {
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
            OPEN_BROWSER_URL -> {
                val specificPageBean = Gson().fromJson(paramsJson, SpecificPageBean::class.java)
                // A missing tarotist_detail leads to goBrowser(null), which ends in goBrowser's
                // catch and opens nothing.
                val expertBean = specificPageBean.tarotist_detail
                goBrowser(expertBean?.url)
            }
            GO_TO_VC -> {
                LogUtils.e(MajorFestivalActivity.TAG)
                val specificPageBean = Gson().fromJson(paramsJson, SpecificPageBean::class.java)
                val expertBean = specificPageBean.tarotist_detail!!
                VoiceChatManager.expertVoiceProcess(
                    this,
                    expertBean.expert_id,
                    expertBean.expert_avatar,
                    1
                )
            }
            GO_TO_EXPERT_LIST_PAGE -> {
                SearchExpertActivity.launch(this@BaseWebViewActivity)
            }
            GO_TO_REPORT -> {
                val specificPageBean = Gson().fromJson(paramsJson, ReportBean::class.java)
                ReportActivity.gotoReport(this@BaseWebViewActivity, specificPageBean)
            }
            GO_TO_ASTROLABE -> {
                NewConstellationFragmentC.gotoAstrolabeQA(this@BaseWebViewActivity)
            }
            GO_TO_QUICK_ANSWER -> {
                LogUtils.e("goToSpecificPage: $paramsJson")
                // An empty payload returns before the final callback. A missing content or type is
                // sent to FastAnswerActivity as "".
                if(TextUtils.isEmpty(paramsJson))return
                val jsonObject = JSONObject(paramsJson)
                val content = if (jsonObject.has("content")) {
                    jsonObject.getString("content")
                } else {
                    ""
                }

                var type = ""
                if (jsonObject.has("type")) {
                    type = jsonObject.getString("type")
                }
                FastAnswerActivity.launch(this, content, type)
            }
        }
        // Runs after every branch that did not throw or return early, and tells the page which
        // index was handled.
        val appCmdBean = HandleCallbackBean<String>()
        appCmdBean.func = "goToSpecificPage"
        appCmdBean.data = Global.gson.toJson(appActionBean)
        appCmdCallback(appCmdBean)
    }

    @JavascriptInterface
    fun getSessionToken(): String? {
        return SPUtils.getString(applicationContext, Global.SESSION_TOKEN_KEY, null)
    }

    /**
     * Expects {"activity_key":…, "reqData":"<order JSON as a string>", "gross":…}. reqData is read
     * as a string and then parsed again. Any failure is printed and no payment starts.
     */
    @JavascriptInterface
    fun goAppPay(createOrderinfoStr: String?) {
        LogUtils.e("goAppPay：去支付createOrderinfoStr：$createOrderinfoStr")
        try {
            val jsonObject = JSONObject(createOrderinfoStr)
            if (jsonObject.has("activity_key")) {
                activity_key = jsonObject.getString("activity_key")
            }
            val payObject = JSONObject(jsonObject.getString("reqData"))
            LogUtils.e("goAppPay: payObject = $payObject, activity_key = $activity_key")

            var item_id: String
            if (payObject.has("item_id")) {
                item_id = payObject.getString("item_id").toString()
                LogUtils.e("---item_id---$item_id")
            }
            var item_type: Int? = null
            if (payObject.has("item_type")) {
                item_type = payObject.getInt("item_type")
                LogUtils.e("---item_type---$item_type")

            }
            // Amounts arrive in hundredths: item_gross 990 becomes 9.9.
            var item_gross: Double? = null
            if (payObject.has("item_gross")) {
                item_gross = payObject.getInt("item_gross").toDouble() / 100
                LogUtils.e("---item_gross---$item_gross")
            }
            // When gross is present and not null it replaces item_gross and the wallet flag
            // becomes "0". For example, "1990" gives 19.9 with "0", and an absent or null gross
            // gives "1" with item_gross unchanged.
            val isNeedWalletPay: String = if (jsonObject.isNull("gross")) {
                "1"
            } else {
                item_gross = jsonObject.getString("gross")?.toDouble()!! / 100
                "0"
            }
            LogUtils.e("payObject：$payObject")
            gotoPay(item_type, item_gross, payObject, this, isNeedWalletPay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a JSON string rather than a callback. On this platform JSONObject.put with a null
     * value removes the key, so a logged-out user gets "{}".
     */
    @JavascriptInterface
    fun sendUserInfo(): String? {
        val sessionToken = SPUtils.getString(applicationContext, Global.SESSION_TOKEN_KEY, null)
        val userId = SPUtils.getString(applicationContext, Global.USER_ID_KEY, null)
        val jsonObject = JSONObject()
        try {
            jsonObject.put("session_token", sessionToken)
            jsonObject.put("user_id", userId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Logger.i("sendUserInfo")
        return jsonObject.toString()
    }

    /**
     * Reports an exposure only when both operate_type and operate_id are non-empty, and starts a
     * new trace id for it. The callback is still sent when they are missing, but not when the
     * payload is empty or fails to parse.
     */
    @JavascriptInterface
    fun reportPageExposure(paramsJson: String?) {
        LogUtils.e("reportPageExposure: $paramsJson")
        if (TextUtils.isEmpty(paramsJson)) {
            return
        }
        try {
            val jsonObject = JSONObject(paramsJson)
            val operate_type = jsonObject.optString("operate_type", "")
            val operate_id = jsonObject.optString("operate_id", "")
            if (operate_type.isNotEmpty() && operate_id.isNotEmpty()) {
                exposeTraceId = ExposeManager.getInstance().getUUID()
                val hashMap = HashMap<String, Any>()
                hashMap["operate_type"] = operate_type
                hashMap["operate_id"] = operate_id
                hashMap["trace_id"] = exposeTraceId

                ExposeManager.getInstance().reportExpose(hashMap)
            }
            val appCmdBean = HandleCallbackBean<Any>()
            appCmdBean.func = "reportPageExposure"
            appCmdBean.data = Any()
            appCmdCallback(appCmdBean)
        } catch (e: Exception) {
            LogUtils.e("reportPageExposure error: ${e.message}")
        }
    }


    /**
     * Reports a click under the current exposeTraceId without renewing it, so the click is tied to
     * the latest exposure. The callback rules are the same as for reportPageExposure.
     */
    @JavascriptInterface
    fun reportButtonClick(paramsJson: String?) {
        LogUtils.e("reportButtonClick: $paramsJson")
        if (TextUtils.isEmpty(paramsJson)) {
            return
        }
        try {
            val jsonObject = JSONObject(paramsJson)
            val operate_type = jsonObject.optString("operate_type", "")
            val operate_id = jsonObject.optString("operate_id", "")
            if (operate_type.isNotEmpty() && operate_id.isNotEmpty()) {
                val hashMap = HashMap<String, Any>()
                hashMap["operate_type"] = operate_type
                hashMap["operate_id"] = operate_id
                hashMap["trace_id"] = exposeTraceId
                ExposeManager.getInstance().reportExposeClick(hashMap)
            }
            val appCmdBean = HandleCallbackBean<Any>()
            appCmdBean.func = "reportButtonClick"
            appCmdBean.data = Any()
            appCmdCallback(appCmdBean)
        } catch (e: Exception) {
            LogUtils.e("reportButtonClick error: ${e.message}")
        }
    }

    @JavascriptInterface
    fun getReportTraceID(paramsJson: String?) {
        LogUtils.e("getReportTraceID: $paramsJson")
        try {
            val appCmdBean = HandleCallbackBean<TraceIdBean>()
            // The page receives this callback under the func name "getReportTraceId", spelled
            // differently from the bridge method.
            appCmdBean.func = "getReportTraceId"
            appCmdBean.data = TraceIdBean(exposeTraceId)
            appCmdCallback(appCmdBean)
        } catch (e: Exception) {
            LogUtils.e("getReportTraceID: error: ${e.message}")
        }
    }

    /**
     * Marks the expert's guess state through Global when expert_id is present. Parsing is outside
     * any try, so malformed JSON throws out of the bridge call and no callback is sent.
     */
    @JavascriptInterface
    fun updateGuessWantStatus(paramsJson: String?) {
        LogUtils.e("updateGuessWantStatus: $paramsJson")
        if (TextUtils.isEmpty(paramsJson)) {
            return
        }
        val jsonObject = JSONObject(paramsJson)
        if (jsonObject.has("expert_id")) {
            val expertId = jsonObject.getString("expert_id")
            Global.updateChatGuessState(expertId)
        }
        val appCmdBean = HandleCallbackBean<Any>()
        appCmdBean.func = "updateGuessWantStatus"
        appCmdBean.data = Any()
        appCmdCallback(appCmdBean)
    }

    /**
     * An empty payload or an empty name sends no callback. Otherwise the experiment result, or
     * default_result as the fallback, goes back under func "fetchABTest".
     */
    @JavascriptInterface
    fun fetchABTest(paramsJson: String?) {
        if (TextUtils.isEmpty(paramsJson)) {
            return
        }
        val jsonObject = JSONObject(paramsJson)
        val name = if (jsonObject.has("name")) {
            jsonObject.getString("name")
        } else {
            ""
        }
        val defaultResult = if (jsonObject.has("default_result")) {
            jsonObject.getString("default_result")
        } else {
            ""
        }

        LogUtils.e("fetchABTest: $name, $defaultResult")
        if (name.isNotEmpty()) {
            val key = ThinkingABTestManager.getABTestResult(name, defaultResult)
            val appCmdBean = HandleCallbackBean<HandleABTestCallbackBean>()
            appCmdBean.func = "fetchABTest"
            appCmdBean.data = HandleABTestCallbackBean(key)
            appCmdCallback(appCmdBean)
        }
    }

    @JavascriptInterface
    fun getExpertId(paramsJson: String?) {
        val appCmdBean = HandleCallbackBean<ExpertIdBean>()
        appCmdBean.func = "getExpertId"
        // Sends recReportExpId, which is "" unless something sets it elsewhere.
        appCmdBean.data = ExpertIdBean(recReportExpId)
        appCmdCallback(appCmdBean)
    }

    /**
     * An empty payload only dismisses the dialog and sends no callback. is_show false dismisses it
     * and replies. is_show true replaces any dialog with a new one and replies.
     */
    @JavascriptInterface
    fun handlePageLoading(paramsJson: String?) {
        LogUtils.e("handlePageLoading: $paramsJson")
        if (TextUtils.isEmpty(paramsJson)) {
            mLoadingDialog?.dismiss()
            return
        }
        val jsonObject = JSONObject(paramsJson)
        val isShow = if (jsonObject.has("is_show")) {
            jsonObject.getBoolean("is_show")
        } else {
            false
        }
        if (!isShow) {
            mLoadingDialog?.dismiss()
            val appCmdBean = HandleCallbackBean<Any>()
            appCmdBean.func = "handlePageLoading"
            appCmdBean.data = Any()
            appCmdCallback(appCmdBean)
            return
        }
        val text = if (jsonObject.has("text")) {
            jsonObject.getString("text")
        } else {
            "Loading..."
        }
        val color = if (jsonObject.has("color")) {
            jsonObject.getString("color")
        } else {
            ""
        }
        mLoadingDialog?.dismiss()
        mLoadingDialog = H5LoadingDialog(this)
        mLoadingDialog?.text = text
        if (!TextUtils.isEmpty(color)) {
            // colors: background, progress bar, text
            for ((index, colorData) in color.split(",").withIndex()) {
                when (index) {
                    0 -> mLoadingDialog?.backgroundColor = Color.parseColor(colorData)
                    1 -> mLoadingDialog?.progressBarColor = Color.parseColor(colorData)
                    else -> mLoadingDialog?.textColor = Color.parseColor(colorData)
                }
            }
        }
        mLoadingDialog?.show()
        val appCmdBean = HandleCallbackBean<Any>()
        appCmdBean.func = "handlePageLoading"
        appCmdBean.data = Any()
        appCmdCallback(appCmdBean)
    }


    @JavascriptInterface
    fun share(shareDataJson: String? = "", dummy: Int = 0) {
        val shareContentBean = ShareContentBean()
        val shareImagePath by lazy { screenShot()?.absolutePath }
        LogUtils.e("shareSina: isInitSuccess = ${WbShareManager.isInitSuccess}")
        SharePage.launch(
            this,
            shareDataJson,
            object : SharePage.Companion.ShareResultCallback {
                override fun onShareResult(shareResultBean: ShareResultBean) {
                    LogUtils.e(TAG, "onShareResult: shareResultBean = $shareResultBean")
                    // Code 0 only shows a toast. Codes 1 and 2 also send the serialized result to
                    // the page with empty content. Any other code is ignored.
                    when (shareResultBean.code) {
                        0 -> {
                            ToastUtils.showShort("分享成功")
                        }
                        1 -> {
                            ToastUtils.showShort("分享失败")
                            handleAppActionCallback(Gson().toJson(shareResultBean), "")
                        }
                        2 -> {
                            ToastUtils.showShort("分享取消")
                            handleAppActionCallback(Gson().toJson(shareResultBean), "")
                        }
                    }
                }
            })
    }

    @JavascriptInterface
    fun screenShot(): File? {
        val screenBitmap = ScreenUtils.screenShot(this, true)
        if (screenBitmap != null) {
            val filePath = ImageUtils.save2Album(screenBitmap, Bitmap.CompressFormat.PNG)?.apply {
                LogUtils.e("screenShot-path: $path")
                LogUtils.e("screenShot-absolutePath: $absolutePath")
            }
            if (filePath != null) {
                return filePath
            }
        }
        return null
    }

    /**
     * Captures the WebView under a timestamped name such as h5_screen_<millis>.png and uploads it
     * as H5_SHARE_IMAGE_PATH + USER_ID + "_" + that name. Capture and upload finish
     * asynchronously, so the outcome reaches the page only through the upload callback under func
     * "saveScreenImage", and the returned string is not changed by them.
     */
    @JavascriptInterface
    fun uploadScreenImage(paramsJson: String): String {
        LogUtils.e("saveScreenImage: $paramsJson")
        val appCmdBean = HandleCallbackBean<Any>()
        appCmdBean.func = "saveScreenImage"
        var shareImageUrl = ""
        val fileName = "h5_screen_${Date().time}.png"
        saveWebviewPic(fileName, { filePath ->
            if (TextUtils.isEmpty(filePath)) return@saveWebviewPic
            LogUtils.e(TAG, "saveScreenImage: $filePath")
            var objectName = OSSConfig.H5_SHARE_IMAGE_PATH + Global.USER_ID + "_$fileName"
            OssUploadManager.uploadFileToOSS(
                this,
                objectName,
                filePath!!,
                uploadScreenImageCallback(objectName, this, appCmdBean)
            )
        })
        return shareImageUrl
    }

    /**
     * Saves a bitmap of mWebView into the app's external pictures folder under Tarot_Android. If a
     * file with that name already exists, nothing runs and neither callback is called.
     */
    fun saveWebviewPic(fileName: String, successCallback: ((String?) -> Unit)? = null, failCallback: (() -> Unit)? = null) {
        // Throws if external storage is unavailable, because getExternalFilesDir may return null.
        val path: String =
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath + "/Tarot_Android/"
        var fileDir = File(path)
        if (!fileDir.exists()) {
            // mkdir creates only the last folder, which is enough because getExternalFilesDir has
            // already created its parent.
            fileDir.mkdir()// make dir if not exists
        }
        val file = File(fileDir, fileName)
        var fileFullName = file.absolutePath
        if (!FileUtils.isFileExists(file)) {
            // The bitmap is drawn on the Main dispatcher because drawing a view must happen on the
            // UI thread.
            lifecycleScope.launch(Dispatchers.Main) {
                CaptureUtils.takeCapture(
                    CaptureUtils.getWebViewBitmap(
                        this@BaseWebViewActivity,
                        mWebView
                    ),
                    fileFullName, saveWebviewPicCallback(this@BaseWebViewActivity, successCallback, failCallback)
                )
            }
        }
    }

    @JavascriptInterface
    fun shareWxmp(shareDataJson: String?) {
        // An empty payload shows a toast and shares nothing.
        if (TextUtils.isEmpty(shareDataJson)) {
            AbScreenUtils.showToast(this, "分享内容为空，请重试！")
            return
        }
        WXShareUtils.shareToMiniWX(this, shareDataJson)
    }

    /**
     * Stores page-view details the same way ssdPageView does, but sends no event. The properties
     * must contain zz_page_name, otherwise JSONObject.get throws.
     */
    fun setssdPageInfo(eventName: String, jsonProperties: String) {
        val jsonObject = JSONObject(jsonProperties)
        webEventName = eventName
        webProperties = jsonProperties
        zz_page_name = jsonObject.get("zz_page_name").toString()
        H5ReportPage = zz_page_name
    }

    @JavascriptInterface
    fun ssdPageView(eventName: String, jsonProperties: String) {
        LogUtils.e("ssdPageView：eventName：$eventName  jsonObject：$jsonProperties")
        val jsonObject = JSONObject(jsonProperties)
        webEventName = eventName
        webProperties = jsonProperties
        zz_page_name = jsonObject.get("zz_page_name").toString()
        H5ReportPage = zz_page_name
        this.zz_referrer = SensorsDataManager.getReferrer()
        LogUtils.e(TAG, "zz_page_name：$zz_page_name")
        jsonObject.put("zz_referrer", zz_referrer)
        SensorsDataAnalysis.pageViewTrack(eventName, jsonObject)
        isEnterPageView = true
    }

    @JavascriptInterface
    fun ssdPageViewLeave(eventName: String, jsonProperties: String) {
        val jsonObject = JSONObject(jsonProperties)
        jsonObject.put("zz_referrer", zz_referrer)
        SensorsDataAnalysis.trackTimerEnd(eventName, jsonObject)
    }

    @JavascriptInterface
    fun ssdButtonClick(eventName: String, jsonProperties: String) {
        LogUtils.e("eventName $eventName ssdButtonClick$jsonProperties")
        val jsonObject = JSONObject(jsonProperties)
        // The flag's presence alone triggers the leave event, with any value:
        // {"is_need_page_leave":false} still sends it. The key is removed first so it is never
        // tracked.
        var isNeedPageLeave = false
        if (jsonObject.has("is_need_page_leave")) {
            jsonObject.remove("is_need_page_leave")
            isNeedPageLeave = true
        }
        // Remembers the activity key so that a later goAppPay or gotoPay without its own key still
        // uses it.
        if (jsonObject.has("activity_key")) {
            activity_key = jsonObject.getString("activity_key")
        }
        SensorsDataAnalysis.buttonClick(eventName, jsonObject)
        if (isNeedPageLeave) {
            isClickButton = true
            webProperties?.let { ssdPageViewLeave(leaveEventName, it) }
        }
    }

    @JavascriptInterface
    fun getTsLen(): String? {
        // Returns "13" when Global.isShopRisk() is true and "10" otherwise, always as a string.
        return if (Global.isShopRisk()) {
            "13"
        } else {
            "10"
        }
    }

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the result API requires. On return from settings, notification status is re-read and
     * reported under "setPushNotificationAuth" whatever result code came back.
     */
    private val notificationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val appCmdBean = HandleCallbackBean<HandlePushNotificationCallbackBean>()
        appCmdBean.func = "setPushNotificationAuth"
        val isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled()
        appCmdBean.data = HandlePushNotificationCallbackBean(isOpened)
        appCmdCallback(appCmdBean)
    }

    @JavascriptInterface
    fun getPushNotificationAuth(paramsJson: String?) {
        // Replies with the current notification-enabled state without asking the user.
        val isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled()
        val appCmdBean = HandleCallbackBean<HandlePushNotificationCallbackBean>()
        appCmdBean.func = "getPushNotificationAuth"
        appCmdBean.data = HandlePushNotificationCallbackBean(isOpened)
        appCmdCallback(appCmdBean)
    }

    @JavascriptInterface
    fun setPushNotificationAuth(paramsJson: String?) {
        // Opens the app's notification settings. If launching that intent throws, it falls back to
        // the app-details screen. Both paths report back through notificationLauncher.
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, applicationInfo.uid)
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            notificationLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            notificationLauncher.launch(intent)
        }
    }

    /**
     * web返回处理
     */
    override fun onBackPressed() {
        LogUtils.e("onBackPressed-mode：$mode")
        // In "h5" mode the page's handleHandSwipeRight decides what back means, and the activity
        // does not close by itself.
        if (mode == modes[1]) {
            mWebView?.apply {
                // 回传个通知给web页面，让web主动处理
                loadUrl("javascript:handleHandSwipeRight()")
                JSHookAop.loadUrl(this, "javascript:handleHandSwipeRight()")
            }
        } else {
            // In app mode an open payment popup is closed first and the page is told with code 4.
            // item_type 0 with a non-empty message never triggers the order jump.
            val payPopupWin = PayPopupWin.getInstance()
            if (payPopupWin?.isShowing == true) {
                payPopupWin.dismiss()
                handlePaidCallback("{\"code\":4,\"msg\":\"支付弹窗关闭\"}", "", 0)
            } else {
                super.onBackPressed()
            }
        }
    }

    @JavascriptInterface
    fun setWebviewGoBack(mode: String) {
        LogUtils.e("setWebviewGoBack-mode：$mode")
        this.mode = mode
    }

    /**
     * Calls the page's handleAppActionCallback with the two strings as single-quoted arguments.
     */
    fun handleAppActionCallback(error_msg: String, content: String) {
        LogUtils.e("handleAppActionCallback: content = $content")
        this.mWebView?.apply {
            this.loadUrl("javascript:handleAppActionCallback('$error_msg', '$content')")
            JSHookAop.loadUrl(this, "javascript:handleAppActionCallback('$error_msg', '$content')")
        }
    }

    /**
     * Passes error_msg and content to the page. order_id is used only natively, for the jump.
     */
    fun handlePaidCallback(error_msg: String?, order_id: String, item_type: Int? = null, content: String? = null) {
        this.mWebView?.apply {
            this.loadUrl("javascript:handlePaidCallback('$error_msg', '$content')")
            JSHookAop.loadUrl(this, "javascript:handlePaidCallback('$error_msg', '$content')")
        }
        // The jump runs only when item_type is given and error_msg is null or empty. For example,
        // ("", "123", 2) opens DiceConsultDetailActivity for order 123. mActivity must have been
        // set by init.
        item_type?.let {
            if (TextUtils.isEmpty(error_msg) || error_msg == "") {
                LogUtils.e("------handlePaidCallback order_id$order_id")
                jumpSpecifyTypeActivity(mActivity!!, it, order_id)
            }
        }
    }

    /**
     * Finishes mActivity and opens the detail screen that matches item_type. Types without a
     * branch open nothing and keep the page.
     */
    fun jumpSpecifyTypeActivity(activity: Activity, item_type: Int, order_id: String) {
        when (item_type) {
            1, 29, 31 -> {
                mActivity?.finish()
                ConsultDetailActivity.start(activity, order_id, 1)
            }
            2 -> {
                mActivity?.finish()
                DiceConsultDetailActivity.start(activity, order_id, 0)
            }
            7, 8 -> {
                mActivity?.finish()
                AstroConsultDetailActivity.start(activity, order_id, 0)
            }
            16 -> {
                mActivity?.finish()
                PalmConsultDetailActivity.start(activity, order_id, 0)
            }
            23 -> {
                mActivity?.finish()
                BaseConsultDetailActivity.start(activity, order_id, 0)
            }
            19 -> {
                mActivity?.finish()
                TalkConsultDetailActivity.start(activity, order_id, 0)
            }

        }
    }

    /**
     * Posts to the UI thread before loading script into the WebView. The bean's string form goes
     * into the call unquoted, so it must already be a valid script expression.
     */
    fun appCmdCallback(appCmdBean: HandleCallbackBean<*>) {
        safeRunOnUiThread {
            this.mWebView?.apply {
                this.loadUrl("javascript:appCmdCallback($appCmdBean)")
                JSHookAop.loadUrl(
                    this,
                    "javascript:appCmdCallback($appCmdBean)"
                )
            }
        }
    }

    @JavascriptInterface
    fun openWebview(paramsJson: String) {
        LogUtils.e("openWebview：$paramsJson")
        if (paramsJson.isEmpty()) return
        MajorFestivalActivity.launch(this, paramsJson)
    }

    @JavascriptInterface
    fun openAppLink(paramsJson: String?) {
        if (TextUtils.isEmpty(paramsJson)) {
            return
        }
        // Only link_url is used. The link is handed to JumpClickActivity's decoder, and the page
        // always gets an empty reply afterwards.
        val paramsBean = Gson().fromJson(paramsJson, ParamsBean::class.java)
        LogUtils.e("openAppLink: paramsBean = $paramsBean")
        JumpClickActivity.decodeLink(this, paramsBean.link_url)
        val appCmdBean = HandleCallbackBean<String>()
        appCmdBean.func = "openAppLink"
        appCmdBean.data = ""
        appCmdCallback(appCmdBean)
    }

    @JavascriptInterface
    fun isShowImReportDialog(isShow: Boolean) {
        LogUtils.e("isShowImReportDialog：$isShow")
        // Records the flag per user id. false leaves an existing flag set.
        if (isShow) {
            SPUtils.putBoolean(this, "HAD_SHOW_IM_REPORT_" + Global.USER_ID, true)
        }
    }

    /**
     * Ends the running timed event. Unless told otherwise, it then replays the page view through
     * pvEvent.
     */
    fun payDialogDismiss(isDelayUpTime: Boolean = true) {
        SensorsDataAnalysis.trackTimerEnd()
        if (!isDelayUpTime) {
            return
        }
        pvEvent()
    }

    /**
     * Returns the current name and referrer, then makes this page the referrer for the next call.
     * With name "A" and referrer "B", it returns A/B and afterwards the referrer is "A".
     */
    fun getPageProperties(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("zz_page_name", zz_page_name)
        jsonObject.put("zz_referrer", zz_referrer)
        this.zz_referrer = zz_page_name
        return jsonObject
    }

    /**
     * Replays the stored page-view event with a fresh referrer. Nothing is sent before ssdPageView
     * has set webEventName, or when the resolved page name is empty.
     */
    fun pvEvent() {
        this.zz_referrer = SensorsDataManager.getReferrer()
        var jsonObject = JSONObject()
        webProperties?.let {
            jsonObject = JSONObject(it)
        }

        // The H5 page name is used unless a payment popup is showing. The direct-pay popup is
        // checked first, then PayPopupWin, and for either the analytics manager's current page
        // name is used instead.
        var page_name = H5ReportPage

        val directPayPopupWindow = DirectPayPopupWindow.instance
        // 获取当前的页面名称
        if (directPayPopupWindow != null && directPayPopupWindow.isShowing) {
            page_name = SensorsDataManager.getPageName()
        } else {
            val payPopupWin = PayPopupWin.getInstance()
            if (payPopupWin?.isShowing == true) {
                page_name = SensorsDataManager.getPageName()
            }
        }

        // Overwrites zz_page_name, so a later onPause reports the popup's name when one was
        // showing.
        zz_page_name = page_name

        if (TextUtils.isEmpty(zz_page_name) || zz_page_name == "") {
            return
        }

        jsonObject.put("zz_page_name", zz_page_name)
        jsonObject.put("zz_referrer", zz_referrer)
        webEventName?.let {
            SensorsDataAnalysis.pageViewTrack(it, jsonObject)
        }
    }

    override fun onPause() {
        // webProperties is non-null here because isEnterPageView is only set after ssdPageView
        // stores them.
        if (isEnterPageView) {
            val jsonObject = JSONObject()
            jsonObject.put("zz_page_name", zz_page_name)
            jsonObject.put("zz_referrer", zz_referrer)
            LogUtils.e("onStop" + jsonObject.toString())
            ssdPageViewLeave(leaveEventName, webProperties.toString())
        }

        super.onPause()
    }


    override fun onStart() {
        super.onStart()
        // Paired with startQueryImReport in onDestroy.
        ReportIMDialog.closeQueryImReport()
    }

    override fun onResume() {
        // Replays the page view on every resume, including the first. It is skipped until the page
        // has called ssdPageView.
        pvEvent()
        super.onResume()
    }

    override fun onNewIntent(intent: android.content.Intent?) {
        super.onNewIntent(intent)
        TAPushTrackHelper.onNewIntent(this, intent)
    }

    override fun onDestroy() {
        // Closes any payment popup left open so it does not outlive the screen, then clears the
        // page-view flag.
        super.onDestroy()

        val payPopupWin = PayPopupWin.getInstance()
        if (payPopupWin?.isShowing == true) {
            payPopupWin.dismiss()
        }

        isEnterPageView = false
        ReportIMDialog.startQueryImReport()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results reach the page. In both cases the reply is tagged with
        // specificPageIndex and sent through handleAppActionCallback with an empty error.
        if (resultCode == RESULT_OK) {
            var jsonString: String? = null
            val appActionBean = ArchiveListBean.DataBean()
            when (requestCode) {
                // Request code 100 carries a chosen archive as JSON under SELECT_DATA1_KEY, which
                // is forwarded unchanged.
                100 -> {
                    jsonString = data?.extras?.getString(AstrolabeSingleInfoManagerActivity.SELECT_DATA1_KEY)
                    if (!TextUtils.isEmpty(jsonString)) {
                        val archiveListBean: ArchiveListBean.DataBean = Global.gson.fromJson(jsonString, ArchiveListBean.DataBean::class.java)
                        val appActionBean = AppActionBean(specificPageIndex, archiveListBean)
                        val json = Global.gson.toJson(appActionBean)
                        handleAppActionCallback("", json)
                    }
                }
                // Request code 1001 carries edited user data, which is rebuilt as the user's own
                // archive. archive_id is 0, check is true, labels is 0, and the birthday passes
                // through Global.dateConversion.
                1001 -> {
                    jsonString = data?.extras?.getString("REFRESH_EDIT_ARCHIVE")
                    LogUtils.e("onActivityResult: extras = $jsonString")

                    if (!TextUtils.isEmpty(jsonString)) {
                        val bean = Global.gson.fromJson(jsonString, UpdateUserBean.DataBean::class.java)
                        appActionBean.user_id = Global.USER_ID
                        appActionBean.birthday = Global.dateConversion(bean.birthday)
                        appActionBean.birth_place = bean.birth_place
                        appActionBean.nickname = bean.nickname
                        appActionBean.sex = bean.sex
                        appActionBean.archive_id = 0
                        appActionBean.check = true
                        appActionBean.labels = 0
                        appActionBean.avatar = bean.avatar
                        appActionBean.address = bean.address
                        // This declaration shadows the DataBean of the same name, which becomes
                        // the wrapped payload.
                        val appActionBean = AppActionBean(specificPageIndex, appActionBean)
                        val json = Global.gson.toJson(appActionBean)
                        handleAppActionCallback("", json)
                    }
                }
                else -> {}
            }
        }
    }
}
