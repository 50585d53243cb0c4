/*
 * Runs the app's phone login: it chooses between carrier one-key login and SMS login, drives the
 * one-key authorization page, submits the login to the server and routes the user afterwards. All
 * state lives in the companion object. loginLaunch records the launching activity and the parsed
 * login parameters, OneKeyLogin waits briefly for the carrier number prefetch kept in
 * operatorInfo, and openLoginActivity opens the SDK page, whose token goes through oneKeylogin
 * into login. A successful server reply flows login → loginSuccess → startResultActivity →
 * getNewUserState → judgeJump, which picks the newcomer page, the main screen or a push target and
 * closes the login screens. Most failure paths fall back to SmsLoginActivity with the same
 * parameters serialized as JSON.
 */
package com.norvanex.zhunzhun.function.loginIngo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.PrivateWebViewActivity
import com.norvanex.zhunzhun.activity.SmsLoginActivity
import com.norvanex.zhunzhun.bean.GetRiskConfigBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.OneKeyLoginRespBean
import com.norvanex.zhunzhun.bean.login.LoginBean
import com.norvanex.zhunzhun.bean.login.QuickLoginBean
import com.norvanex.zhunzhun.customview.CustomDialogManager
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.dependencies.retrofit.CommonParamsInterceptor
import com.norvanex.zhunzhun.events.RefreshHomeArchiveEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.ThinkingABTestManager
import com.norvanex.zhunzhun.function.ThinkingAnalytics.TDStrategyManager
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsData
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.newUser.NewUserLinkRouter
import com.norvanex.zhunzhun.function.newUser.NewUserManager
import com.norvanex.zhunzhun.function.newUser.NewcomerWelfareActivityA
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.function.voiceRoom.LiveRoomPermissionManager
import com.norvanex.zhunzhun.utils.ConfigUtils
import com.norvanex.zhunzhun.utils.DeviceUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Has no instance state; every member is used through the companion object, so its fields are
 * shared by all login attempts in the process.
 */
class LoginManager {
    companion object{
        internal val TAG: String = LoginManager::class.java.getSimpleName()

        /**
         * Set by loginLaunch and read by the SMS fallbacks in OneKeyLogin and openLoginActivity,
         * which launch from and may finish this activity rather than the one passed to them.
         */
        var launchActivity : Activity? = null
        /**
         * Replaced on each loginLaunch via setLoginData; its isFinish, login_source and
         * pushExtraParams steer finishing, server reporting and post-login routing.
         */
        var loginParamsBean = LoginParamsBean()
        /**
         * A copy of loginParamsBean.channel taken in setLoginData; here it is only logged.
         */
        var channel =""

        //一键登录预取号的运营商信息
        var operatorInfo = OneKeyLoginRespBean()

        //未登录且命中B组时，标记新用户链路已跳过
        fun markNewUserLinkSkippedIfNeeded(context: Context) {
            // Only guests are marked; a logged-in user leaves the new-user link state unchanged.
            val hasLogin = Global.isLogin(context)//是否已登录
            if (hasLogin) return
            // Once the link has navigated, the skipped mark is never added on top of it.
            if (NewUserLinkRouter.hasNavigated(context)) return
            val userLinkType = ThinkingABTestManager.getNewUserLinkGroup()
            // Only group B gets the skipped mark; any other group value, including an unknown one,
            // leaves it untouched.
            if (ThinkingABTestManager.NewUserLinkGroup.GROUP_B.type == userLinkType) {
                NewUserLinkRouter.markSkipped(context)
            }
        }

        fun setLoginData(loginBeanStr: String?) {
            // Gson returns null for a null or empty string, so the elvis fallback keeps
            // loginParamsBean non-null with default values in that case.
            loginParamsBean = Gson().fromJson(loginBeanStr, LoginParamsBean::class.java)?: LoginParamsBean()
            channel = loginParamsBean.channel
        }

        /**
         * Final routing step after the new-user state request, reached through getNewUserState. It
         * may open the newcomer welfare page, opens MainActivity when no live instance exists and
         * the new-user link has not navigated, forwards a pending push target, tears down the
         * one-key SDK page and finally may finish the calling activity.
         */
        internal fun judgeJump(activity: Activity,login_type :String){
            Log.e(TAG,"-----USER_ID-----"+Global.USER_ID)

            Log.e(TAG,"-----channel-----"+channel)
            TarotApplication.requestAnswerNotify(false)

            //判断该用户是否首次登录
            val firstLoginKey = "FIRST_LOGIN_" + Global.USER_ID
            // The stored flag is true once this user has logged in on this device, so false (the
            // default) means this is the user's first login here; the negated checks below depend
            // on that reading.
            val isFirstLogin = SPUtils.getBoolean(activity, firstLoginKey,false) // 不存在返回 false

            //神策AB测试：需要跳转到“新增用户-新人福利引导页”
            SensorsABTestingManager.StoreUserSignUpABTest { variant ->
                // 获取到具体的命中策略参数
                if (variant == "StoreUserSignUp_0") {
                    //没有购物风险
                    //只有新用户注册才进入新人福利页
                    if (!Global.isShopRisk() && !isFirstLogin && Global.isNewUser ==1) {
                        //未跳转过新用户链路
                        if (NewUserLinkRouter.hasNavigated(activity).not()) {
                            Log.e(TAG,"成功跳转新人福利引导页====")
                            // Opens only when the variant is StoreUserSignUp_0, there is no
                            // shopping risk, this is the user's first login here, Global.isNewUser
                            // is 1 and the new-user link has not navigated yet; if any of these
                            // fails, the page is skipped.
                            NewcomerWelfareActivityA.launch(activity)
                        }
                    }
                } else {
                    Log.e(TAG,"未能获取到具体的命中策略参数、不展示新人福利引导页")
                }
            }
            //标记已登录过
            if (!isFirstLogin) {
                // Written after the A/B request is issued but before the main screen opens, so a
                // later login by the same user never reaches the newcomer page again.
                SPUtils.putBoolean(activity, firstLoginKey, true)
            }

            //首页不存在时跳首页
            if (!NewUserLinkRouter.hasNavigated(activity)) {
                // Avoids a second MainActivity: it launches only when no instance is recorded or
                // the recorded one is no longer alive.
                if (MainActivity.getInstance() == null|| !ActivityUtils.isActivityAlive(MainActivity.getInstance())) {
                    MainActivity.launch(activity)
                }
            }

            val pushParms = loginParamsBean.pushExtraParams
            // A push target comes in through the login parameters; when to_where is present, it is
            // opened right after login with a fresh empty Intent.
            if (pushParms != null && !TextUtils.isEmpty(pushParms.to_where)) {
                var extraIntent: Intent = Intent()
                JumpClickActivity.openActivity(
                    activity,
                    pushParms.to_where,
                    pushParms,
                    extraIntent,
                    pushParms.pushType
                )
            }
            //关闭登录页面(一键登录页)
            OneKeyLoginManager.getInstance().clearScripCache(activity);
            // Closes the SDK authorization page and drops its listeners so callbacks from this
            // attempt cannot fire into a later one.
            OneKeyLoginManager.getInstance().finishAuthActivity();
            OneKeyLoginManager.getInstance().removeAllListener();

            // The activity is finished when loginParamsBean.isFinish is set and the activity is
            // alive, or whenever login_type equals Global.login_type[1]; every other case returns
            // and keeps it open.
            if (!(loginParamsBean.isFinish && ActivityUtils.isActivityAlive(activity)) && login_type != Global.login_type[1]){
                return
            }
            activity.finish()
        }

        fun getOneKeyLoginInfo(callback: ((Int, String) -> Unit)? = null) {
            // Prefetch runs only for guests with a ready SIM card; otherwise nothing happens and
            // the callback is never invoked.
            if (!Global.isLogin(Global.getContext()) && PhoneUtils.isSimCardReady()) {
                OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
                    if (OneKeyLoginResult.SUCCESS.code == code){
                        Log.e(TAG, "预取号： code==" + code + "   result==" + result)
                        operatorInfo = Gson().fromJson(result, OneKeyLoginRespBean::class.java)
                        // operatorInfo.code is overwritten with the SDK code, 1022 on success,
                        // which is the non-zero value the OneKeyLogin polling loop waits for.
                        operatorInfo?.code = code
                        Log.e(TAG, "operatorInfo：$operatorInfo")
                        // 调用回调函数
                        callback?.invoke(code, result)
                    }
                }
            }
        }

        /**
         * Entry for SIM-ready devices. It shows a loading dialog, makes sure a prefetch is
         * running, waits for it, then either opens the one-key page or falls back to SMS login.
         */
        fun OneKeyLogin(activity: Activity){
            // A scope made for this one call; the finally block cancels it once the coroutine body
            // ends.
            val scope = MainScope()
            var isJumpSmsLogin = false
            scope.launch(Dispatchers.Main) {
                try {
                    DialogUtils.showLoadingDialog(activity)
                    if (operatorInfo!!.code == 0) {
                        // Starts a prefetch only if none has succeeded yet; a result cached from
                        // initShanyanSDK skips this and the wait below.
                        getOneKeyLoginInfo()
                    }
                    val timeBefore = System.currentTimeMillis()
                    // Polls every 100 ms for at most about 2000 ms. For example, if the prefetch
                    // callback lands after 350 ms, the loop exits on its fourth or fifth check; if
                    // it never succeeds, the loop breaks after about 20 checks with code still 0.
                    while (operatorInfo!!.code == 0) {
                        val timeStamp = System.currentTimeMillis()
                        Log.e(
                            TAG,
                            "========取号中:timeStamp:" + (timeStamp - timeBefore) + "========code:" + operatorInfo!!.code
                        )
                        if (timeStamp - timeBefore >= 2000) break
                        delay(100)
                    }
                    Log.e(
                        TAG,
                        "========取号结束:code:" + operatorInfo!!.code + "========"
                    )
                    // Code still 0 means no carrier number after the wait, so one-key login cannot
                    // proceed and the SMS page opens instead.
                    if (operatorInfo!!.code == 0) {
                        DialogUtils.dismissLoadingDialog()
                        // Recorded before launching so the catch block does not open the SMS page
                        // a second time if something after this point throws.
                        isJumpSmsLogin = true
                        launchActivity?.let {
                            SmsLoginActivity.launch(launchActivity!!, Gson().toJson(loginParamsBean), true, false)
                            if (loginParamsBean.isFinish && ActivityUtils.isActivityAlive(launchActivity)) {
                                launchActivity?.finish()
                            }
                        }
                    } else {
                        // Leaves the loading dialog up; the openLoginAuth callback in
                        // openLoginActivity dismisses it.
                        openLoginActivity(activity)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "一键登录异常: " + e.message)
                    // Any exception before the SMS fallback ran, including a null operatorInfo,
                    // also ends on the SMS login page.
                    if (!isJumpSmsLogin) {
                        DialogUtils.dismissLoadingDialog()
                        launchActivity?.let {
                            SmsLoginActivity.launch(launchActivity!!, Gson().toJson(loginParamsBean), true, false)
                            if (loginParamsBean.isFinish && ActivityUtils.isActivityAlive(launchActivity)) {
                                launchActivity?.finish()
                            }
                        }
                    }
                }  finally {
                    scope.cancel()
                }
            }
        }

        /**
         * Builds the server request for carrier one-key login from the SDK token and install
         * attribution values, then sends it through login with Global.login_type[2].
         */
        private fun oneKeylogin(activity: Activity, login_token: String){
            var jsonObject = JSONObject()
            val android_id = DeviceUtils.getAndroidId(activity)
            val get_app_from = SPUtils.getString(activity, Global.GET_APP_FROM_KEY,Global.GET_APP_FROM)
            val ad_account_id = SPUtils.getString(activity, Global.AD_ACCOUNT_ID_KEY,Global.ad_account_id)
            val ad_group_id = SPUtils.getString(activity, Global.CHANNEL_KEY,Global.channel)
            val campaign_id = SPUtils.getString(activity, Global.AF_C_ID_KEY,"")
            val af_user_id = SPUtils.getString(activity, Global.AF_USER_ID_KEY,"")
            try {
                // Phone number and verify code are sent empty because the token stands in for them
                // in this login type.
                jsonObject.put("phone_num", "")
                jsonObject.put("verify_code", "")
                jsonObject.put("login_type", Global.login_type[2])
                jsonObject.put("login_token", login_token)
                jsonObject.put("role", Global.role[0])
                jsonObject.put("platform", Global.platform[2])
                jsonObject.put("android_id", android_id)
                jsonObject.put("registration_id", TarotApplication.getRegistrationId())
                jsonObject.put("get_app_from", get_app_from)

                // Attribution fields are added only for ad-account packages that are not shop
                // packages.
                if (Global.isAdAccountPkg && !Global.isShopPkg()) {
                    var mAdAccountID =
                        if (get_app_from.contains("baiduapi")) af_user_id else ad_account_id
                    jsonObject.put("channel", ad_group_id)
                    jsonObject.put("ad_account_id", mAdAccountID)
                    jsonObject.put("plan_id", campaign_id)
                }
            } catch (e: JSONException) {
                // A JSONException is only printed; the login request is still sent with whatever
                // fields were put before the failure.
                e.printStackTrace()
            }
            jsonObject?.let {
                login(activity,jsonObject,Global.login_type[2])
            }
        }

        /**
         * Runs after a successful login. Following a 200 ms delay on the UI thread, it starts the
         * new-user state request that ends in judgeJump and fires the other post-login requests.
         */
        internal fun startResultActivity(activity: Activity,login_type : String){
            ThreadUtils.runOnUiThreadDelayed({
                getNewUserState(activity,login_type)
                NewUserManager.getNewUserStateData(null)
                LoginActivity.queryUserTeenPsw(activity, LoginActivity.launchActivity)
                LoginActivity.submitVersionCode(activity)
            }, 200)
        }

        //登录成功后的处理
        fun loginSuccess(activity: Activity, loginBean: LoginBean, login_type : String){
            safeRunOnUiThread(activity) {
                // Resets the prefetch result so the next OneKeyLogin call fetches the number again
                // instead of reusing this session's values.
                operatorInfo = OneKeyLoginRespBean()
                // 触发事件，通知首页档案刷新
                EventBus.getDefault().post(RefreshHomeArchiveEvent())

                // 是否显示登录成功提示
                val isShowLoginSuccessToast = SPUtils.getBoolean(activity, "ISSHOW_LOGIN_SUCESS_TOAST", true)
                Log.e(TAG, "-----重新登录-----onSuccess-----$isShowLoginSuccessToast")
                // The toast shows only on the first successful login for this install; the flag is
                // then stored as false.
                if (isShowLoginSuccessToast) {
                    ToastUtils.showShort("登录成功~")
                    SPUtils.putBoolean(
                        activity,
                        "ISSHOW_LOGIN_SUCESS_TOAST",
                        false
                    )
                }

                HttpUtils.processingAfterLogin(activity, loginBean, login_type,loginParamsBean.login_source)
                // checkAndNavigate returns whether it took over routing. When it did, its callback
                // either finishes this activity (already routed) or continues with
                // startResultActivity; when it did not, startResultActivity runs right away below.
                val newUserLinkHandled = NewUserLinkRouter.checkAndNavigate(activity) { routed ->
                    safeRunOnUiThread(activity) {
                        if (routed) {
                            // 已跳转落地页：Activity还存活则finish
                            if (ActivityUtils.isActivityAlive(activity)) {
                                activity.finish()
                            }
                        } else {
                            // 未跳转：流程延续
                            startResultActivity(activity,login_type)
                        }
                    }
                }
                if (!newUserLinkHandled) {
                    // 未处理新用户链路：正常流程
                    startResultActivity(activity,login_type)
                }

                // 上报用户ID信息
                TarotApplication.reportBuglyInfo(activity)
                // Drops any login-identify listener left from before; login registers a new one
                // after this method is called.
                CustomDialogManager.clearLoginIdentifyCallback()
                //登录声网IM
                with(AgoraChatManager){
                    // Logs out of the chat service before logging in again so the chat session
                    // belongs to the newly logged-in user.
                    logout()
                    login(null,null)
                }
                // Risk level read before the config refresh, so the listener can compare old and
                // new levels.
                val previousRiskLevel = ServiceConfigManager.getRiskLevel()
                ServiceConfigManager.fetchServiceConfig(true,object : ServiceConfigManager.OnConfigChangeListener{
                    override fun onConfigLoaded(state: GetRiskConfigBean.DataBean?){
                        val nowState = ServiceConfigManager.getRiskLevel()
                        //风险等级从2变为1时，重新检查新用户链路跳转
                        if (previousRiskLevel ==2 && nowState ==1) {
                            NewUserLinkRouter.checkAndNavigate(activity)
                        }
                    }
                    override fun onConfigLoadFailed() {}
                })

            }
        }


        /**
         * Sends a prepared login body to the server. It is shared by one-key login through
         * oneKeylogin and by callers that build their own body, and login_type is passed along to
         * analytics, HttpUtils and the success handling.
         */
        fun login(activity: Activity, jsonObject: JSONObject, login_type:String) {
            // Uses the current top activity's class name as the page name for the submit event,
            // which may differ from activity.
            val pageName = ActivityUtils.getTopActivity().javaClass.simpleName
            Log.e(TAG,"-----pageName-----"+pageName)
            //神策数据统计——上报点击登录按钮事件
            SensorsDataAnalysis.User_LoginSubmit(pageName,login_type)

            // 在请求参数中添加 client_id
            jsonObject.put("client_id", CommonParamsInterceptor.puid())

            HttpUtils.login(activity, jsonObject.toString(), login_type,loginParamsBean.login_source,object : HttpUtils.HttpCallback {
                override fun onSuccess(result: Any?) {
                    // On success the user data, inbox config, strategy, live-room permissions and
                    // analytics are initialized first; loginSuccess then handles the toast,
                    // routing and chat login.
                    val loginBean = result as LoginBean?
                    //初始化用户数据
                    Global.setUserInfo()
                    //初始化 innermessage 需要的配置
                    InnerMessageManager.initBaseConfig()
                    // 登录成功，立即拉取策略
                    TDStrategyManager.getInstance().loginSuccessFetch()
                    // 登录成功，则自动拉取直播间权限
                    LiveRoomPermissionManager.fetchPermission(activity.applicationContext,null)

                    ThinkingAnalyticsData.getTAPropertyData()

                    //神策数据统计——上报登录信息
                    SensorsDataAnalysis.trackLogin()
                    //神策数据统计——上报客户端登录结果
                    val isFirstSuccessLogin = loginBean?.data?.isIs_user_first_success ?: false
                    SensorsDataAnalysis.User_LoginResult_Client(true, null, login_type,isFirstSuccessLogin)

                    //处理后续
                    loginSuccess(activity,loginBean!!,login_type)
                    // Only onDismiss acts: it shows a cancel toast and clears the listener;
                    // success and failure callbacks are ignored.
                    CustomDialogManager.setLoginIdentifyCallbackListener(object :
                        CustomDialogManager.Companion.LoginIdentifyCallback {
                        override fun onSuccess() {

                        }
                        override fun onFail() {

                        }
                        override fun onDismiss() {
                            safeRunOnUiThread(activity) { ToastUtils.showShort("登录取消~") }
                            CustomDialogManager.clearLoginIdentifyCallback()
                        }
                    })
                }

                // A failed request shows the network toast and reports the failure; the user stays
                // on the current screen and no SMS page opens here.
                override fun onFail() {
                    //神策数据统计——上报客户端登录结果
                    SensorsDataAnalysis.User_LoginResult_Client(false, "网络不佳", login_type,false)
                    safeRunOnUiThread(activity) { ToastUtils.showShort("网络不佳，建议您使用短信登录~") }
                }

                override fun onLoginExpired() {

                }
            })
        }

        /**
         * Fetches the user's new-user state, stores it in Global, then calls judgeJump. Guests or
         * a null activity stop here, so judgeJump never runs for them.
         */
        fun getNewUserState(activity: Activity?, login_type: String){
            //判断用户是否已经登录
            val isLogin = Global.isLogin(Global.getContext())
            if (!isLogin)return
            HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
                override fun onSuccess(result: Any?) {
                    if (activity != null) {
                        safeRunOnUiThread(activity) {
                            val data = result as NewUserStateBean.Data?
                            Global.isNewUser = data!!.state
                            Global.chat_state = data.chat_state
                            judgeJump(activity,login_type)
                        }
                    }
                }
                // On failure or an expired login, routing still goes ahead with whatever
                // Global.isNewUser already held.
                override fun onFail() {
                    if (activity != null) {
                        safeRunOnUiThread(activity) {
                            judgeJump(activity,login_type)
                        }
                    }
                }

                override fun onLoginExpired() {
                    if (activity != null) {
                        safeRunOnUiThread(activity) {
                            judgeJump(activity,login_type)
                        }
                    }
                }
            })
        }

        /**
         * Shows a non-cancelable dialog asking the user to accept the agreements, with links to
         * each agreement, and hands the choice to callBack. For one-key login, the carrier's
         * agreement taken from operatorInfo is added to the text.
         */
        fun showLoginPrivateTipsDialog(
            activity: Activity,
            login_type: String,
            callBack: DialogUtils.Companion.DialogClickCallback,
            confirmTxt: String = ""
        ) {
            var dialog: AlertDialog? = null
            @SuppressLint("InflateParams") val inflate = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_login_private_tips, null)
            val builder = AlertDialog.Builder(activity)
                .setView(inflate)
            dialog = builder.create()
            // A non-null copy of the dialog captured by the button listeners, which dismiss it
            // before calling back.
            var finalDialog: AlertDialog = dialog

            // An empty confirmTxt keeps the confirm label from the layout.
            if (!TextUtils.isEmpty(confirmTxt)){
                inflate.findViewById<TextView>(R.id.tv_login_sure).text = confirmTxt
            }

            inflate.findViewById<TextView>(R.id.tv_login_sure)
                .setOnClickListener { v: View? ->
                    finalDialog.dismiss()
                    callBack.onConfirm()
                }
            inflate.findViewById<TextView>(R.id.tv_login_cancel)
                .setOnClickListener { v: View? ->
                    finalDialog.dismiss()
                    callBack.onCancel()
                }

            var agreeToLogin = "已阅读并同意《用户协议》和《隐私政策》"
            var ssb = SpannableString(agreeToLogin)
            //一键登录时追加运营商协议
            if (login_type == Global.login_type[2]) {
                Log.e(TAG, "operatorInfo：${operatorInfo.protocolName}")
                agreeToLogin =
                    "已阅读并同意《用户协议》和《隐私政策》以及《" + operatorInfo.protocolName + "》"
                ssb = SpannableString(agreeToLogin)
                val operatorSP: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        PrivateWebViewActivity.start(activity, operatorInfo.protocolUrl)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#6B49E0")
                        ds.isUnderlineText = false
                    }
                }
                // Index 21 is the "《" after "以及", so the carrier link covers from there to the
                // end: the protocol name and both brackets.
                ssb.setSpan(operatorSP, 21, agreeToLogin.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            Log.e(TAG, "agreeToLogin：$agreeToLogin")
            //《用户协议》
            val termsSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivateWebViewActivity.start(
                        activity, "https://docs.example/tmpl/terms.html"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#6B49E0")
                    ds.isUnderlineText = false
                }
            }
            // Indices 6 to 12 cover "《用户协议》" including both brackets, since the span end is
            // exclusive.
            ssb.setSpan(termsSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            //《隐私政策》
            val policySpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivateWebViewActivity.start(
                        activity, "https://docs.example/tmpl/policy.html"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#6B49E0")
                    ds.isUnderlineText = false
                }
            }
            // Indices 13 to 19 cover "《隐私政策》"; these offsets stay the same with or without the
            // carrier suffix because the shared prefix does not change.
            ssb.setSpan(policySpan, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            inflate.findViewById<TextView>(R.id.tv_content_private)
                .highlightColor = ContextCompat.getColor(activity, R.color.transparent)
            inflate.findViewById<TextView>(R.id.tv_content_private).text = ssb
            //可点击链接
            inflate.findViewById<TextView>(R.id.tv_content_private).movementMethod =
                LinkMovementMethod.getInstance()
            // Back and outside taps are blocked, so the dialog closes only through its two
            // buttons.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            //设置 dialog 大小
            DialogUtils.setCustomAttribute(activity, dialog,32f)
        }


        //外部调用登录
        fun loginLaunch(activity: Activity, loginBeanStr: String) {
            // Calls under the same "login" key within 500 ms are ignored, so a double tap starts
            // only one login.
            if (!DebouncingUtils.isValid("login", 500)) return
            Log.e(TAG, "-----isSimCardReady-----" + PhoneUtils.isSimCardReady())
            // Stored before branching because the one-key fallbacks launch from and finish
            // launchActivity.
            launchActivity = activity
            //配置登录参数
            setLoginData(loginBeanStr)
            if (PhoneUtils.isSimCardReady()){
                //一键登录
                OneKeyLogin(activity)
            }else {
                SmsLoginActivity.launch(activity,loginBeanStr,true,false)
                // The SMS page gets the raw loginBeanStr; the launching activity is finished only
                // when isFinish is set and it is still alive.
                if (!(loginParamsBean?.isFinish!! && ActivityUtils.isActivityAlive(activity))){
                    return
                }
                activity.finish()
            }
        }

        /**
         * Initializes the one-key SDK and, when that returns 1022, starts a number prefetch so a
         * later OneKeyLogin usually finds operatorInfo filled.
         */
        fun initShanyanSDK(context: Context){
            //设置APPID
            OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID") { code, result ->
                Log.e(TAG, "初始化： code==" + code + "   result==" + result)
                if (code == OneKeyLoginResult.SUCCESS.code){
                    getOneKeyLoginInfo()
                }
            }
        }

        /**
         * Opens the SDK authorization page and wires every outcome. A failed open, back, a failed
         * token and the SMS button lead to SMS login, the browse button leads to the main screen,
         * and a token is submitted through oneKeylogin. The SDK's page creation finishes
         * LoginActivity.
         */
        internal fun openLoginActivity(activity: Activity){
            // Closes any authorization page still open before setting listeners and theme and
            // opening a new one.
            OneKeyLoginManager.getInstance().finishAuthActivity()
            //获取点击事件监听
            OneKeyLoginManager.getInstance().setActionListener { type, code,data ->
                if (type==3){
                    when(code){
                        0 -> {
                            Log.e(TAG, "Protocol is not checked")
                            ToastUtils.showShort("请先阅读并同意协议")
                        }
                        1 -> {
                            Log.e(TAG, "user close SDK dialog view")
                        }
                    }
                }
            }
            var mCustomInterface: ShanYanCustomInterface =
                ShanYanCustomInterface { context: Context?, view: View ->
                    //添加点击事件
                    if (view.id == R.id.tv_look) {
                        //关闭登录页面(授权页面)
                        Log.e(TAG, "点击<登录>,进入主页")
                        // The browse button enters the app without logging in; the risk state is
                        // refreshed and the new-user link may be marked skipped first.
                        Global.refreshRisk(true)
                        //获取“新增用户-邀请有礼-用户分层”，当前是否不命中
                        markNewUserLinkSkippedIfNeeded(context!!)
                        if (MainActivity.getInstance()== null || !ActivityUtils.isActivityAlive(MainActivity.getInstance())){
                            MainActivity.launch(activity)
                        }
                        OneKeyLoginManager.getInstance().clearScripCache(activity);
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        OneKeyLoginManager.getInstance().removeAllListener();
                        if (!(loginParamsBean.isFinish && ActivityUtils.isActivityAlive(activity))){
                            return@ShanYanCustomInterface
                        }
                        activity.finish()
                    } else if (view.id == R.id.tv_login_sms) {
                        Log.e(TAG, "调整到短信登录页")
                        // Launches from the current top activity, which may be the SDK page
                        // itself; the launching activity is not finished here.
                        SmsLoginActivity.launch(ActivityUtils.getTopActivity(), Gson().toJson(loginParamsBean), false, false)
                    }
                }
            //自定义授权页面样式
            OneKeyLoginManager.getInstance().setAuthThemeConfig(
                ConfigUtils.getCJSConfig_huawei(activity, mCustomInterface),
                ConfigUtils.getCJSLandscapeUiConfig_huawei(activity),
            )
            //开启授权页
            OneKeyLoginManager.getInstance()
                .openLoginAuth(false, { code: Int, result: String ->
                    DialogUtils.dismissLoadingDialog()
                    // 1000 means the page opened. Any other code dismisses the loading dialog and
                    // falls back to SMS login, finishing the activity when isFinish is set.
                    if (1000 == code) {
                        Log.e(
                            TAG,
                            "拉起授权页成功： _code==" + code + "   _result==" + result
                        )
                    } else {
                        Log.e(
                            TAG,
                            "拉起授权页失败： _code==" + code + "   _result==" + result
                        )
                        SmsLoginActivity.launch(activity,Gson().toJson(loginParamsBean),true,false)
                        if (!(loginParamsBean.isFinish && ActivityUtils.isActivityAlive(activity))){
                            return@openLoginAuth
                        }
                        activity.finish()
                    }
                }, { code: Int, result: String ->
                    if (1011 == code) {
                        Log.e(
                            TAG,
                            "用户点击授权页返回： _code==" + code + "   _result==" + result
                        )
                        //获取“新增用户-邀请有礼-用户分层”，当前是否不命中
                        Global.refreshRisk(true)
                        markNewUserLinkSkippedIfNeeded(activity)
                        if (loginParamsBean.isFinish && ActivityUtils.isActivityAlive(activity)){
                            if (MainActivity.getInstance()== null || !ActivityUtils.isActivityAlive(MainActivity.getInstance())) {
                                MainActivity.launch(activity)
                            }
                            activity.finish()
                        }
                    }  else if (1000 == code){
                        Log.e(
                            TAG,
                            "用户点击登录获取token成功： _code==" + code
                        )
                        // A 1000 here carries the token JSON; an empty token stops without a
                        // request and the SDK loading indicator stays hidden.
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                        val bean = Gson().fromJson(result, QuickLoginBean::class.java)
                        if (!TextUtils.isEmpty(bean.token)){
                            val loginToken = bean.token
                            //一键登录提交服务器
                            oneKeylogin(activity,loginToken)
                        }
                    } else {
                        Log.e(
                            TAG,
                            "用户点击登录获取token失败： _code==" + code + "   _result==" + result
                        )
                        // Any other code tears the page down, moves to SMS login from
                        // launchActivity, and shows the network toast.
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                        OneKeyLoginManager.getInstance().clearScripCache(activity);
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        OneKeyLoginManager.getInstance().removeAllListener();
                        launchActivity?.let {
                            SmsLoginActivity.launch(launchActivity!!,Gson().toJson(loginParamsBean),true,false)
                            if (loginParamsBean.isFinish && ActivityUtils.isActivityAlive(launchActivity)){
                                launchActivity?.finish()
                            }
                        }
                        ToastUtils.showShort("网络不佳，建议您使用短信登录~")
                    }
                })
            OneKeyLoginManager.getInstance().setLoginActivityStatusListener(object :
                LoginActivityStatusListener {
                override fun onActivityCreated(activity: Activity) {
                    // When the SDK page is created, the app's own LoginActivity is finished if
                    // alive, so going back does not return to it.
                    if (ActivityUtils.isActivityAlive(LoginActivity.instance)){
                        LoginActivity.instance.finish()
                    }
                }

                override fun onActivityDestroyed(activity: Activity) {
                }
            })
        }
    }

    /**
     * Known result codes of the one-key SDK; only the success code 1022 is listed.
     */
    enum class OneKeyLoginResult(val code: Int, val message: String) {
        SUCCESS(1022, "一键登录成功");

        companion object {
            fun fromCode(code: Int): OneKeyLoginResult? {
                // Returns null for any code not listed, so every failure code maps to null.
                return values().find { it.code == code }
            }
        }
    }
}
