/*
 * Routes a tapped push notification or deep link to the matching screen of the app, and reports
 * notification opens to analytics. A link is a view URI: its "toWhere" query parameter names the
 * target, and its "data" parameter carries an encoded JSON payload that Gson turns into
 * ExtraParams. The companion's handleOpenClick checks whether MainActivity or SplashActivity is
 * alive and the user is logged in. If so it routes directly; if not it hands the URI to the system
 * or to a fresh SplashActivity. The three-argument openActivity parses the link and sends
 * logged-out users to LoginActivity, while the five-argument openActivity matches the target
 * against the PAGE_ constants and a class-name map.
 */
package com.norvanex.zhunzhun.dependencies.jpush

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.FastTestActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.MyAdvisoryOrderActivity
import com.norvanex.zhunzhun.activity.OhCardAskActivity
import com.norvanex.zhunzhun.activity.ReportActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.activity.astroLuck.AstroLuckActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.webView.PsychologicalTestWebViewActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC
import com.norvanex.zhunzhun.function.abtest.fastAnswer.FastAnswerActivity
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.DreamInterpretationActivity
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryPredictionMainActivity
import com.norvanex.zhunzhun.function.qingsu.activity.EmotionTalkActivity
import com.norvanex.zhunzhun.function.vip.activity.AskCouponsActivity
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.AppStateTracker
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.DeviceUtils
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

import java.net.URLDecoder

/**
 * Activity that receives a notification-open intent, passes it to the ThinkingData push helper and
 * then routes it through the companion's openActivity with the default in-app type.
 */
class JumpClickActivity : AppCompatActivity() {


    /**
     * Needs some payload before routing: the URI string first, otherwise the "toWhere" extra, and
     * an intent with neither is ignored. The payload only gates and logs; openActivity reads the
     * same intent again, so the URI's toWhere query parameter or the toWhere extra is what picks
     * the target.
     */
    private fun handleOpenClick() {
        val data = intent.data
        var pushContent: String? = null
        if (intent.data != null) {
            pushContent = intent.data.toString()
        }
        // The extra is consulted only when the URI is absent or its string form is empty.
        if (TextUtils.isEmpty(pushContent)) {
            if (intent.extras != null) {
                pushContent = intent.extras!!.getString("toWhere")
            }
        }
        if (TextUtils.isEmpty(pushContent)) {
            return
        }
        Log.d(TAG, "JumpClickActivity---msg content is $pushContent")
        try {
            // Called without a type, so it defaults to TYPE_IN_APP and the limited_pv version
            // check inside openActivity is skipped.
            openActivity(intent, this@JumpClickActivity)
        } catch (e: JSONException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The analytics helper gets the launching intent before super.onCreate, so the open is
        // recorded before any routing starts.
        TAPushTrackHelper.onCreateIntent(this)
        super.onCreate(savedInstanceState)
        handleOpenClick()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent delivered to an already running instance is only passed to the analytics
        // helper; routing is triggered solely from onCreate.
        TAPushTrackHelper.onNewIntent(this,intent)
    }

    companion object {
        private val TAG = JumpClickActivity::class.java.simpleName
        fun getTAG(): String {
            return TAG
        }

        fun decodeLink(context: Context, link_url: String?) {
            try {
                val decodedLinkUrl = URLDecoder.decode(link_url, "UTF-8")
                Log.d(TAG, "link_url[解码后] $decodedLinkUrl")
                // The decoded string is only logged; the original link_url is what gets routed,
                // with the default TYPE_IN_APP type. URLDecoder throws IllegalArgumentException on
                // a malformed escape such as "%zz", which skips the routing call and is only
                // printed. A two-argument call resolves to this overload, not the defaulted
                // three-argument one.
                handleOpenClick(context, link_url)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }

        /**
         * Same steps as the two-argument version but forwards the caller's type; because that
         * overload exists, this one is chosen only when type is passed explicitly.
         */
        fun decodeLink(context: Context, link_url: String?, type: String = ClickOpenType.TYPE_IN_APP) {
            try {
                val decodedLinkUrl = URLDecoder.decode(link_url, "UTF-8")
                Log.d(TAG, "link_url[解码后] $decodedLinkUrl")
                handleOpenClick(context, link_url, type)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }

        /**
         * Builds an ACTION_VIEW intent for the link, marked isPushData and flagged NEW_TASK so it
         * can be started from a non-activity context. An empty or null link just launches the
         * app's own package. Only ActivityNotFoundException is caught, for example when nothing
         * claims the link's scheme.
         */
        fun handleOpenClick(context: Context, actionLink: String?, type: String = ClickOpenType.TYPE_IN_APP) {
            try {
                Log.d(TAG, "handleOpenClick actionLink: $actionLink")
                if (!actionLink.isNullOrEmpty()) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    //add intent params
                    intent.putExtra("isPushData", true)
                    intent.data = Uri.parse(actionLink)
                    Log.d(TAG, "actionLink $actionLink")
                    // Assigning flags replaces any earlier flags rather than adding to them.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    val isActivityAlive = ActivityUtils.isActivityAlive(MainActivity.getInstance())
                    val splashActivityAlive = ActivityUtils.isActivityAlive(SplashActivity.instance)
                    Log.d(TAG, "isActivityAlive: $isActivityAlive")
                    // Direct routing needs both a live MainActivity or SplashActivity and a
                    // logged-in user. Example: main screen alive but logged out lands in this
                    // branch, and so does a logged-in user with neither screen alive.
                    if (!(isActivityAlive || splashActivityAlive) || !Global.isLogin(context)) {
                        //判断一下APP是否在运行
                        if (AppStateTracker.isAppRunning(context, TarotApplication.appName(context))) {
                            // This is an implicit view intent, so the system resolves it from the
                            // URI's scheme and host, not from the PAGE_ constants.
                            context.startActivity(intent)
                        } else {
                            // App 的进程已经被杀死，先启动 SplashActivity 页面，然后再做跳转。
                            val mainAct = Intent(context, SplashActivity::class.java)
                            // The same URI and isPushData flag are copied onto the splash intent
                            // so the link travels with it.
                            mainAct.putExtra("isPushData", true)
                            mainAct.data = Uri.parse(actionLink)
                            mainAct.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            Log.d(TAG, TAG)
                            context.startActivity(mainAct)
                        }
                    } else {
                        // The view intent is passed on; the branches that call setClassName turn
                        // it into an explicit intent while keeping its URI and isPushData extra.
                        openActivity(intent, context, type)
                    }
                } else {
                    AppUtils.launchApp(context.packageName)
                }
            } catch (ex: ActivityNotFoundException) {
                Log.d(TAG, "handleOpenClick error: $ex")
            }
        }

        /**
         * Reports a notification open without starting any activity. It first calls
         * handleTEPushOpen. Then it reads the "JMessageExtra" JSON and passes its n_extras object,
         * n_title, n_content and msg_id to SensorsFocusHelper.trackAppOpenNotification.
         */
        fun handlePushAppOpenNotification(intent: Intent?) {
            try {
                Log.d(TAG, "handlePushAppOpenNotification: intent是否为null ${(intent == null)}")
                intent ?: return
                handleTEPushOpen(intent)
                var message: String? = null
                // message starts out null, so this check depends only on whether extras exist.
                if (TextUtils.isEmpty(message) && intent.extras != null) {
                    val bundle = intent.extras
                    message = bundle!!.getString("JMessageExtra")
                }
                Log.d(TAG, "handlePushAppOpenNotification---JMessageExtra $message")
                if (TextUtils.isEmpty(message)) {
                    return
                }
                try {
                    val jsonObject = JSONObject(message)
                    val msgId = jsonObject.optString("msg_id")
                    val romType = jsonObject.optInt("rom_type")

                    val title = jsonObject.optString("n_title")
                    val content = jsonObject.optString("n_content")
                    val extraStr = jsonObject.optString("n_extras")
                    // n_extras must itself be a JSON object string. If the key is missing,
                    // optString returns an empty string, JSONObject throws JSONException, and
                    // tracking is skipped through the inner catch.
                    val extras = JSONObject(extraStr)
                    val newIntent = Intent(Intent.ACTION_VIEW)
                    SensorsFocusHelper.trackAppOpenNotification(extras, title, content, msgId)
                } catch (e: JSONException) {
                    Log.d(TAG, TAG)
                }
            } catch (e: Exception) {
                // Anything other than a JSON error, thrown here or by handleTEPushOpen's caller
                // path, is printed and ignored.
                e.printStackTrace()
            }
        }

        /**
         * 解析推送数据，并代码上报 ThinkingAnalytics.
         */
        fun handleTEPushOpen(intent: Intent?) {
            // Tries the URI string before the JMessageExtra extra, and the chosen text must parse
            // as a JSON object. An ordinary deep-link URI fails JSONObject parsing, the catch
            // absorbs the error, and nothing is tracked. The n_extras string is turned into a map
            // by TEPushUtil.getPushExtras and that map is reported.
            intent ?: return
            try {
                var message: String? = null
                if (intent.data != null) {
                    message = intent.data.toString()
                }
                if (TextUtils.isEmpty(message)) {
                    if (intent.extras != null) {
                        val bundle = intent.extras
                        message = bundle!!.getString("JMessageExtra")
                    }
                }
                if (TextUtils.isEmpty(message)) {
                    return
                }
                val jsonObject = JSONObject(message)
                var mExtra = jsonObject.optString("n_extras")
                var hashMap = TEPushUtil.getPushExtras(mExtra)
                TEPushUtil.trackAppOpenNotification(hashMap)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Returns an empty map for null or empty input. Otherwise it builds a flat map from each
         * top-level key to its value, and getString turns numbers and booleans into text, so
         * {"a":1} yields a -> "1". A top-level array fails the cast with ClassCastException rather
         * than JSONException.
         */
        @Throws(JSONException::class)
        fun jsonStringToMap(jsonParams: String?): Map<String, String>? {
            val params = HashMap<String, String>()
            if (TextUtils.isEmpty(jsonParams)) {
                return params
            }
            val jsonParser = JSONTokener(jsonParams)
            val jsonObject = jsonParser.nextValue() as JSONObject
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = jsonObject.getString(key)
                params[key] = value
            }
            return params
        }

        /**
         * The target comes from the URI's toWhere query parameter, falling back to the toWhere
         * string extra. Extra parameters come only from the URI's data parameter.
         */
        fun openActivity(intent: Intent, context: Context, type: String = ClickOpenType.TYPE_IN_APP) {
            try {
                val toWhere: String? = intent.data?.getQueryParameter(keyExtras.KEY_TO_WHERE)
                    ?: intent.getStringExtra(keyExtras.KEY_TO_WHERE)
                var data = intent.data?.getQueryParameter(keyExtras.KEY_DATA)
                // Android's query decoding turns '+' into a space, and '+' is a Base64 character.
                // Restoring it keeps the payload decodable by base64Decode.
                data =  data?.replace(" ","+")
                Log.d(TAG, "openActivity: toWhere $toWhere")
                Log.d(TAG, "openActivity: data $data")
                // When there is no data the default instance is kept, so later field reads see
                // nulls and defaults instead of failing.
                var extraParams = ExtraParams()
                if (data!=null){
                    Log.d(TAG, "openActivity解码: ${PushMessageService.base64Decode(data)}")
                    // Gson fills fields by matching JSON key to property name, so payload keys
                    // must use the snake_case names such as expert_id and limited_pv. Unknown keys
                    // are ignored, and absent keys keep the initializer values.
                    extraParams =  Gson().fromJson(PushMessageService.base64Decode(data!!), extraParams::class.java)
                }
                Log.d(TAG, "extraParams: $extraParams")
                Log.d(TAG, "type: $type")
                // Only TYPE_ZHUNZHUN_PUSH opens are version-gated. When limited_pv is set and
                // checkNeedUpgrade says the installed package_ver needs an upgrade against it, a
                // toast is shown and nothing opens.
                if (type == ClickOpenType.TYPE_ZHUNZHUN_PUSH) {
                    val version = extraParams.limited_pv
                    if (version != null && DeviceUtils.checkNeedUpgrade(DeviceObject.getInstance().package_ver, version)) {
                        ToastUtils.showLong("版本太低，请更新到最新版本")
                        return
                    }
                }
                Log.d(TAG, "toWhere：$toWhere")
                var to = toWhere
                // An empty or missing target falls back to MainActivity.TAG, which then goes
                // through the same matching as any other name.
                if ((TextUtils.isEmpty(toWhere))) {
                    to = MainActivity.TAG
                }
                // Logged-out users are not routed. The resolved target and open type are stored in
                // the params and wrapped in a LoginParamsBean with isFinishLogin set. The bean is
                // serialized with Global.gson and handed to LoginActivity, and a non-activity
                // context launches from the current top activity.
                if (!Global.isLogin(context)) {
                    Log.d(TAG, "登录")
                    extraParams.to_where = to
                    extraParams.pushType = type
                    val bean = LoginParamsBean()
                    bean.isFinishLogin = true
                    bean.pushExtraParams = extraParams
                    if (context is Activity) {
                        LoginActivity.launch(context, Global.gson.toJson(bean))
                    } else {
                        LoginActivity.launch(ActivityUtils.getTopActivity(), Global.gson.toJson(bean))
                    }
                } else {
                    openActivity(context, to, extraParams, intent ,type)
                }
            } catch (e: Exception) {
                // Failures from the routing branches end here: a bad payload, malformed JSON, a
                // null hit by a !! in a branch, or a mapped class that cannot be started. The app
                // is relaunched only when MainActivity is not alive; otherwise the tap does
                // nothing.
                Log.d(TAG, " -跳转异常--异常$e")
                e.printStackTrace()
                if (!ActivityUtils.isActivityAlive(MainActivity.getInstance())) {
                    AppUtils.launchApp(context.packageName)
                }
            }
        }

        /**
         * Target names tested by the five-argument openActivity. From PAGE_MyAdvisoryOrderActivity
         * to PAGE_VoiceRoomActivity the match uses contains; the later ones need equality. Several
         * values differ from their constant names, for example "fasttest" and "MyCouponActivity",
         * so links must use the values. The three consult-detail names have no branch there and
         * fall through to the class-name map.
         */
        const val PAGE_MainActivity = "MainActivity"
        const val PAGE_ChatActivity = "ChatActivity"
        const val PAGE_AnswerDetailsActivity = "AnswerDetailsActivity"
        const val PAGE_ConsultDetailActivity = "ConsultDetailActivity"
        const val PAGE_DiceConsultDetailActivity = "DiceConsultDetailActivity"
        const val PAGE_AstroConsultDetailActivity = "AstroConsultDetailActivity"
        const val PAGE_MyAdvisoryOrderActivity = "MyAdvisoryOrderActivity"
        const val PAGE_ExpertDetailActivity = "ExpertDetailActivity"
        const val PAGE_MajorFestivalActivity = "MajorFestivalActivity"
        const val PAGE_PsychologicalTestWebViewActivity = "PsychologicalTestWebViewActivity"
        const val PAGE_FastTestActivity = "fasttest"
        const val PAGE_AstroLuckActivity = "luckreport"
        const val PAGE_LuckofTransitActivity = "LuckofTransitActivity"
        const val PAGE_VoiceRoomActivity = "VoiceRoomActivity"
        const val PAGE_ReportActivity = "ReportActivity"
        const val PAGE_AskCouponsActivity = "MyCouponActivity"
        const val PAGE_AskQuestionsActivity = "TarotAskActivity"
        const val PAGE_OhCardAskActivity = "OhCardAskActivity"
        const val PAGE_AstrologicalQuestionsActivity = "DiceAskActivity"
        const val PAGE_AstrolabeAskActivity = "AstrolabeAskActivity"
        const val PAGE_FastAnswerActivity = "FastAnswerActivity"
        const val PAGE_PalmistryPredictionMainActivity = "PalmistryAskActivity"
        const val PAGE_EmotionTalkActivity = "EmotionTalkActivity"
        const val PAGE_DreamInterpretationActivity ="DreamInterpretationActivity"
        const val PAGE_AstrolabeCoupleActivity = "AstrolabeCoupleActivity"  //双人合盘
        const val PAGE_AstrolabeSolveActivity = "AstrolabeSolveActivity"

        /**
         * Gson target for the decoded payload, and also the carrier passed through login. When the
         * user is logged out, openActivity writes to_where and pushType itself rather than taking
         * them from the payload.
         */
        class ExtraParams {
            var tab: String? = null
            var item_type: String? = null
            var order_id: String? = null
            var expert_id: String? = null
            var pkey: String? = null
            /**
             * report_type and report_id are numeric in the payload; the psychological-test and
             * fast-test branches require both to be present.
             */
            var report_type: Int? = null
            var report_id: Int? = null
            /**
             * Minimum version string, compared with the installed package_ver only for
             * TYPE_ZHUNZHUN_PUSH opens.
             */
            var limited_pv: String? = null
            var channel: String? = null
            var to_where: String? = ""
            var pushType: String = ""
            var position: Int = 0
            var question: String? = null
            var type: String? = null
            var link_url: String? = null
            var title: String? = null
            var color: String? = null
            var coupon_id:String? = null

            override fun toString(): String {
                return "ExtraParams(tab=$tab, item_type=$item_type, order_id=$order_id, expert_id=$expert_id, pkey=$pkey, report_type=$report_type, report_id=$report_id, limited_pv=$limited_pv, channel=$channel, to_where=$to_where, pushType='$pushType', position=$position, question=$question, type=$type, link_url=$link_url, title=$title, color=$color, coupon_id=$coupon_id)"
            }


        }

        /**
         * Tab names matched by contains against ExtraParams.tab in the MainActivity branch to
         * choose the "from" code.
         */
        object MainInfo {
            const val KEY_TAB_FORTUNE = "fortune"
            const val KEY_TAB_QA = "qa"
            const val KEY_TAB_MESSAGE = "message"
            const val KEY_TAB_PERSON = "person"
        }

        /**
         * Keys shared by link query parameters and intent extras; KEY_FROM is sent as an integer
         * extra.
         */
        object keyExtras {
            const val KEY_FROM = "from"
            const val KEY_TO_WHERE = "toWhere"
            const val KEY_ORDER_ID = "order_id"
            const val KEY_DATA = "data"
        }

        /**
         * Besides naming the source of an open, the type decides three things: the version check
         * (zhunzhun-push), the LuckofTransit fallback (anything but in-app), and the coupon-dialog
         * flag passed to AskQuestionsActivity.
         */
        object ClickOpenType {
            const val TYPE_IN_APP = "in-app"       //抽卡内部打开
            const val TYPE_PUSH = "push"           //渠道推送打开
            const val TYPE_ZHUNZHUN_PUSH = "zhunzhun-push" //抽卡推送打开
            const val TYPE_COUPON_DIALOG =  "coupon-dialog"     //抽卡优惠券提示弹窗打开
        }

        /**
         * 需要新增参数的业务模块对应的跳转事件
         */
        fun openActivity(context: Context, to: String?, extraParams: ExtraParams, intent: Intent, type: String) {
            // The class-name map is read and parsed from answer_details_type.json on every call; a
            // null or empty read gives an empty map.
            val json = GetJsonDataUtil.getJson(Global.context, "answer_details_type.json")
            val hashMap = jsonStringToMap(json) //answer_details_type.json
            // toString on a missing entry gives the text "null", so className is never null.
            // Branches that call setClassName with it rely on the map holding the target, or the
            // start fails inside the caller's try.
            val className: String = hashMap?.get(to).toString()
            Log.d(TAG, "className：$className")
            when {
                // Branches are tested in order, so a target that contains an earlier name is taken
                // by that earlier branch. When called from the three-argument openActivity, to has
                // already been replaced if empty.
                to!!.contains(PAGE_MyAdvisoryOrderActivity) -> {
                    // 跳转订单列表页
                    MyAdvisoryOrderActivity.launch(context, 0)
                }
                to.contains(PAGE_ChatActivity) -> {
                    val expert_id = extraParams.expert_id
                    // A live chat screen has releaseRtm called and is finished before a new chat
                    // is launched for the payload's expert_id.
                    val instance: ChatActivity? = ChatActivity.getInstance()
                    if (ActivityUtils.isActivityAlive(instance)) {
                        instance!!.releaseRtm()
                        instance.finish()
                    }
                    ChatActivity.launch(context, expert_id, "", 1, 0L)
                }
                // The class name comes from a map key made of the target, "_" and item_type. For
                // example, to "AnswerDetailsActivity" with item_type "2" looks up
                // "AnswerDetailsActivity_2". order_id and from 0 are added to the original intent.
                to.contains(PAGE_AnswerDetailsActivity) -> {
                    val order_type = extraParams.item_type
                    val order_id = extraParams.order_id
                    //hashMap：包名/类名+ item_type
                    val answerDetailClassName: String =
                        hashMap?.get(to.toString() + "_" + order_type).toString()
                    intent.putExtra(keyExtras.KEY_ORDER_ID, order_id)
                    intent.putExtra(keyExtras.KEY_FROM, 0)
                    intent.setClassName(context, answerDetailClassName)
                    context.startActivity(intent)
                }
                // from starts at 1001 and stays there when tab contains "fortune" or matches no
                // tab name. Otherwise the first of qa, message or person found picks 1002, 1003 or
                // 1004. Example: "message" gives 1003, "fortune,qa" gives 1001.
                to.contains(PAGE_MainActivity) -> {
                    val tab = extraParams.tab.orEmpty()
                    Log.d(TAG, "tab: $tab")
                    var from = 1001
                    if (!tab.contains(MainInfo.KEY_TAB_FORTUNE)) {
                        if (tab.contains(MainInfo.KEY_TAB_QA)) {
                            from = 1002
                        } else if (tab.contains(MainInfo.KEY_TAB_MESSAGE)) {
                            from = 1003
                        } else if (tab.contains(MainInfo.KEY_TAB_PERSON)) {
                            from = 1004
                        }
                    }
                    intent.putExtra(keyExtras.KEY_FROM, from)
                    intent.setClassName(context, className)
                    context.startActivity(intent)
                }
                to.contains(PAGE_ExpertDetailActivity) -> {
                    ExpertDetailActivity.launch(context, extraParams.expert_id, "", 1, 4)
                }
                // pkey or report_type routes to the mapped class with from 3 and string extras,
                // and a missing report_id is sent as the text "null". Otherwise a link_url opens
                // MajorFestivalActivity with color and title, which also become "null" when
                // missing. With neither, nothing opens but the splash finish below still runs.
                to.contains(PAGE_MajorFestivalActivity) -> {
                    Log.d(TAG, TAG)
                    val pkey = extraParams.pkey
                    val reportType = extraParams.report_type?.toString()
                    val url = extraParams.link_url
                    if (!TextUtils.isEmpty(pkey) || !TextUtils.isEmpty(reportType)) {
                        val report_id = extraParams.report_id.toString()
                        Log.d(TAG, "pkey:${pkey},report_type:${reportType},report_id:${report_id}")
                        intent.putExtra(keyExtras.KEY_FROM, 3)
                        intent.putExtra("pkey", pkey)
                        intent.putExtra("report_type", reportType)
                        intent.putExtra("report_id", report_id)
                        intent.setClassName(context, className)
                        context.startActivity(intent)
                    } else if (!TextUtils.isEmpty(url)){
                        val color = extraParams.color.toString()
                        val title = extraParams.title.toString()
                        MajorFestivalActivity.launch(context, url.toString() ,color, title, 3)
                    }
                }
                to.contains(PAGE_PsychologicalTestWebViewActivity) -> {
                    // Both values are forced non-null; a payload missing either one throws, and
                    // the calling openActivity's catch handles it.
                    val reportType = extraParams.report_type!!
                    val reportId = extraParams.report_id!!
                    PsychologicalTestWebViewActivity.launch(context, reportType, reportId)
                }
                to.contains(PAGE_FastTestActivity) -> {
                    // Same requirement as the psychological-test branch: report_type and report_id
                    // must both be present.
                    val reportType = extraParams.report_type!!
                    val reportId = extraParams.report_id!!
                    FastTestActivity.launch(context, reportType, reportId)
                }
                to.contains(PAGE_AstroLuckActivity) -> {
                    // AstroLuckActivity.TAG is added as an extra key with an empty value, next to
                    // pkey, on the mapped intent.
                    intent.putExtra(AstroLuckActivity.TAG, "")
                    intent.putExtra("pkey", extraParams.pkey)
                    intent.setClassName(context, className)
                    context.startActivity(intent)
                }
                to.contains(PAGE_LuckofTransitActivity) -> {
                    // Without complete profile info, in-app opens show the toast and go to
                    // AstrolabeAddInfoActivity with the user's own archive. Opens from any other
                    // source only show the toast, and their return also skips the splash finish
                    // below.
                    if (!Global.hadAllInfo(context)) {
                        if(type != ClickOpenType.TYPE_IN_APP){  //外部渠道打开
                            ToastUtils.showShort("请先完善个人信息~")
                            return
                        } else {
                            ToastUtils.showShort("请先完善个人信息~")
                            AstrolabeAddInfoActivity.launch(context, Gson().toJson(ArchiveListBean.getMySelfArchiveData()))
                        }
                    } else {
                        LuckofTransitActivity.launch(context)
                    }
                }
                to.contains(PAGE_VoiceRoomActivity) -> {
                    //语音房-跳转主播
                    val expertId = extraParams.expert_id
                    val channel = extraParams.channel
                    VoiceRoomActivity.launch(context, expertId, channel)
                }
                // From here on a target must equal the constant exactly, while every branch above
                // accepts any target that contains the name.
                to == PAGE_ReportActivity -> {
                    // 跳转报告列表
                    val position = extraParams.position
                    ReportActivity.launch(context, position)
                }
                to == PAGE_AskCouponsActivity -> {
                    // 跳转抵用劵界面
                    AskCouponsActivity.launch(context)
                }
                to == PAGE_FastAnswerActivity -> {
                    //跳转抽卡回答
                    val type = extraParams.type ?: ""
                    val question = extraParams.question ?: ""
                    FastAnswerActivity.launch(context, question, type)
                }
                to == PAGE_AskQuestionsActivity -> {
                    // 跳转问问题界面
                    val channel = extraParams.channel
                    val couponId = extraParams.coupon_id
                    // A non-empty coupon_id selects the coupon launch and flags whether the open
                    // came from the coupon dialog; otherwise channel, or an empty string, is
                    // passed to the plain launch.
                    if (!couponId.isNullOrEmpty()){
                        AskQuestionsActivity.launchWithCoupon(context, channel, couponId, type == ClickOpenType.TYPE_COUPON_DIALOG)
                    } else {
                        AskQuestionsActivity.launch(context, channel.orEmpty())
                    }
                }
                to == PAGE_OhCardAskActivity -> {
                    val channel = extraParams.channel
                    // brand is read straight from the URI query, not from the decoded data
                    // payload.
                    val brand = intent.data?.getQueryParameter("brand")
                    OhCardAskActivity.launch(context,channel , brand)
                }
                to == PAGE_AstrologicalQuestionsActivity -> {
                    // 跳转问数字道问题界面
                    val channel = extraParams.channel
                    AstrologicalQuestionsActivity.launch(context, channel.orEmpty())
                }
                to == PAGE_AstrolabeAskActivity -> {
                    //星盘提问
                    NewConstellationFragmentC.gotoAstrolabeQA(context as Activity)
                }
                to == PAGE_PalmistryPredictionMainActivity -> {
                    //手相问询
                    PalmistryPredictionMainActivity.launch(context)
                }
                to == PAGE_EmotionTalkActivity -> {
                    //情绪倾诉
                    EmotionTalkActivity.launch(context)
                }
                to == PAGE_DreamInterpretationActivity ->{
                    //解梦
                    DreamInterpretationActivity.launch(context)
                }
                to == PAGE_AstrolabeCoupleActivity -> {
                    //跳转双人合盘
                    if (!Global.hadAllInfo(context)) {
                        AstrolabeAddInfoActivity.launch(context, Gson().toJson(ArchiveListBean.getMySelfArchiveData()))
                    } else {
                        AstrolabeCoupleActivity.launch(context)
                    }
                }
                to == PAGE_AstrolabeSolveActivity -> {
                        // Same profile gate as the couple chart, leading to the single chart when
                        // the info is complete.
                        if (!Global.hadAllInfo(context)) {
                            //星盘信息，没有则提示完善用户信息
                            AstrolabeAddInfoActivity.launch(context, Gson().toJson(ArchiveListBean.getMySelfArchiveData()))
                        } else {
                            AstrolabeSingleActivity.launch(context)
                        }
                }
                else -> {
                    //其他没处理的业务
                    Log.d(TAG, "其他：${hashMap?.get(to)}")
                    // Targets with no branch open only when the map has a non-empty class name for
                    // them. Otherwise an update toast is shown, and the return skips the splash
                    // finish.
                    if (TextUtils.isEmpty(hashMap?.get(to))) {
                        ToastUtils.showShort("请您更新版本后体验该服务~")
                        return
                    } else {
                        // The original view intent, with its URI and extras, is redirected to the
                        // mapped class.
                        intent.setClassName(context, className)
                        context.startActivity(intent)
                    }
                }
            }
            // A SplashActivity that is still alive is finished after every branch that did not
            // return early.
            if (ActivityUtils.isActivityAlive(SplashActivity.instance)) {
                val instance = SplashActivity.instance
                instance?.finish()
            }
        }
    }
}
