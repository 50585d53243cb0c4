/*
 * Holds process-wide page-tracking state (page name, event name, channel referrer, previous page,
 * expert id) in companion-object fields that callers set as pages change and read when reporting
 * events, and starts the Sensors Data SDK together with the other analytics and A/B managers. init
 * must run before tracking, since it builds the SDK from SAConfigOptions, registers super
 * properties and fires the one-time install event guarded by a SharedPreferences flag. Page,
 * question and button names are resolved by reading a JSON asset through GetJsonDataUtil and
 * parsing it with Gson on every call, with any failure yielding an empty string. Referrers come
 * either from the stored field or from an Activity's intent extras.
 */
package com.norvanex.zhunzhun.function.SensorsData

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.norvanex.zhunzhun.activity.voice.ActivityLifecycleListener
import com.norvanex.zhunzhun.common.DataAnalysis
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsDataManager
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import java.lang.ref.WeakReference

class SensorsDataManager {
    companion object {
        val TAG: String = SensorsDataManager::class.java.simpleName
        var DEFAULT = "default"

        // 神策 SSD 数据采集配置
        const val isOpenSSD = false
        const val SA_SERVER_URL_DEV = "https://analytics-sink.example/sa?project=default&token=YOUR_SA_TOKEN"
        const val SA_SERVER_URL_PROD = "https://analytics-sink.example/sa?project=production&token=YOUR_SA_TOKEN"

        /**
         * The getter checks Global.isTest on every read, so init uses whichever server URL matches
         * the flag at the moment it runs.
         */
        var SA_SERVER_URL: String
            get() = if(Global.isTest) SA_SERVER_URL_DEV else SA_SERVER_URL_PROD
            set(value) {
                TODO()
            }
        //来源：用于统计页面渠道来源
        var SOURCE_INFO_KEY = "source_info_key"
        var ZZ_EXPERT_ID_KEY = "ZZ_EXPERT_ID_KEY"
        var QUESTION_TYPE_KEY = "ZZ_QUESTION_TYPE_KEY"

        private var myClassReference: WeakReference<ActivityLifecycleListener>? = null

        ///页面渠道来源
        var zz_referrer = ""
        ///当前页面名称
        var zz_page_name = ""
        ///当前页面前一个页面名称
        var zz_page_referrer = ""
        ///当前页面事件名称
        var zz_page_event = "PageView"
        ///当前页面专家id
        var zz_expert_id = ""


        ///设置当前页面名称
        fun setPageName(pageName: String) {
            // A one-argument call such as setPageName("Main") resolves to this overload rather
            // than the defaulted one below, so the name is stored exactly as given, with no
            // title.json lookup.
            Log.e(TAG, "设置全局pageName:$pageName")
            if (pageName.isEmpty()) {
                zz_page_name = ""
            } else {
                zz_page_name = pageName
            }
        }

        ///设置当前页面名称
        fun setPageName(pageName: String, isCustom:Boolean = false) {
            // The defaulted overload is only reached with an explicit isCustom. When false,
            // pageName is treated as a key into title.json, and an unmapped key gives "", so
            // setPageName("FooActivity", false) stores "" if title.json has no FooActivity entry.
            var tempPageName = ""
            if (!isCustom) {
                tempPageName = "${getPageName(pageName)}"
            }
            // An empty pageName clears the field even when not custom, whatever the lookup
            // returned.
            if (pageName.isEmpty()) {
                zz_page_name = ""
            } else {
                zz_page_name = if (isCustom) pageName else tempPageName
            }
            Log.e(TAG, "设置全局zz_page_name:$zz_page_name")
        }

        ///获取当前页面名称
        fun getPageName(): String {
            Log.e(TAG, "获取全局pageName：$zz_page_name")
            return if (zz_page_name.isEmpty()) "" else zz_page_name
        }

        ///设置点击或者页面停留事件名称
        fun setPageEvent(eventName: String) {
            // Empty names are ignored and the previous event is kept. getPageEvent only falls back
            // to "PageView" if zz_page_event was emptied by assigning the public field directly.
            if (eventName.isEmpty()) return
            zz_page_event = eventName
        }

        ///获取点击或者页面停留事件名称
        fun getPageEvent(): String {
            return if (zz_page_event.isEmpty()) "PageView" else zz_page_event
        }

        ///设置当前页面专家id
        fun setPageExpertId(expertId: String) {
            zz_expert_id = expertId
        }

        ///获取当前页面专家id
        fun getPageExpertId(): String {
            return zz_expert_id
        }

        ///设置当前页面渠道来源
        fun setReferrer(className: String) {
            Log.e(TAG, "setReferrer:$className")
            zz_referrer = className
        }

        ///获取当前页面渠道来源
        fun getReferrer(): String {
            return zz_referrer
        }

        ///设置当前页面前一个页面名称
        fun setPageReferrer(zz_referrer: String){
            zz_page_referrer = zz_referrer
        }

        ///获取当前页面前一个页面名称
        fun getPageReferrer(): String{
            return zz_page_referrer
        }

        /**
         * 初始化 神策 sdk
         *
         * @param context
         */
        fun init(context: Context, isAppOpen: Boolean = false) {
            Log.e(TAG, "神策初始化开始")
            DataAnalysis.logCustomEvent("data_init", "start")
//            初始化神策
            val saConfigOptions = SAConfigOptions(SA_SERVER_URL)
            saConfigOptions.setAutoTrackEventType(3)
            saConfigOptions.enableLog(false)
//            链接HybridApp
            saConfigOptions.enableJavaScriptBridge(true)
//      打开多进程数据采集上报
            saConfigOptions.enableSubProcessFlushData()
//      关闭 PUSH 点击和展示事件的采集
            saConfigOptions.enableTrackPush(false)
            // The SDK is started here, ahead of super-property registration, install and login
            // tracking, and the presetProperties read through sharedInstance below.
            SensorsDataAPI.startWithConfigOptions(context, saConfigOptions)
//            注册公共属性
            SensorsDataAnalysis.setRegisterSuperProperties()
            ThinkingAnalyticsDataManager.init(context)
            DataAnalysis.logCustomEvent("data_init", "end")
//      APP 安装接口，在 App 首次打开后触发
            if (SPUtils.getBoolean(
                    context,
                    SPUtils.IS_FIRST_INSTALL,
                    true
                )
            ) {
                SensorsDataAnalysis.trackAppInstall(Global.GET_APP_FROM, isAppOpen)
                SPUtils.putBoolean(
                    context,
                    SPUtils.IS_FIRST_INSTALL,
                    false
                )
            }
//      登录事件
            SensorsDataAnalysis.trackLogin()
//            console Log 输出
            val presetProperties = SensorsDataAPI.sharedInstance().presetProperties
            Log.e(TAG, "presetProperties：$presetProperties")
//            AB测试 初始化
            SensorsABTestingManager.init(context)
            // The instance value is discarded. The expression is there only for the access itself.
            ActivityConfigManager.instance
        }


        fun initSSD() {
        }
        /**
         * The Int-keyed map type makes Gson convert the JSON object's string keys, so a key "3"
         * matches itemType 3. A non-numeric key, a missing or malformed asset, or an empty value
         * all end in "".
         */
        fun getQuestionType(itemType: Int): String {
            var data: String? = ""
            try {
                val json = GetJsonDataUtil.getJson(Global.getContext(), "question_type.json")
                val gson = Gson()
                val map: Map<Int, String> =
                    gson.fromJson(json, object : TypeToken<Map<Int?, String?>?>() {}.type)
                data = if (TextUtils.isEmpty(map[itemType])) "" else map[itemType]
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return data ?: ""
        }
        /**
         * Same lookup against button_event.json with String keys. Although the return type is
         * nullable, every path returns a String: the mapped name, or "" when the button is
         * unmapped or loading fails.
         */
        fun getButtonEventName(button_name: String): String? {
            var data: String? = ""
            try {
                val json = GetJsonDataUtil.getJson(Global.getContext(), "button_event.json")
                val gson = Gson()
                val map: Map<String, String> =
                    gson.fromJson(json, object : TypeToken<Map<String?, String?>?>() {}.type
                    )
                data = if (TextUtils.isEmpty(map[button_name])) "" else map[button_name]
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return data
        }

        /**
         * fileName is the asset name without its extension, so the default reads title.json. This
         * is the lookup used by the non-custom setPageName. A call with no arguments reaches the
         * zero-argument getter instead.
         */
        fun getPageName(className: String, fileName: String = "title") : String {
            var data: String? = ""
            try {
                Log.e(TAG, "getPageName---className：$className---fileName：$fileName")
                val json = GetJsonDataUtil.getJson(Global.getContext(), fileName + ".json")
                val gson = Gson()
                val map: Map<String, String> =
                    gson.fromJson(json, object : TypeToken<Map<String?, String?>?>() {}.type)
                data = if (TextUtils.isEmpty(map[className])) "" else map[className]
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return data ?: ""
        }


        /**
         * Reads the SOURCE_INFO_KEY extra from the intent that launched the activity, or "" when
         * the extra is absent. The string template turns a present extra that is null or not a
         * String into the text "null".
         */
        fun getReferrer(activity: Activity): String {
            var soueceInfo = ""
            val hasSourceInfo = activity.intent.hasExtra(SOURCE_INFO_KEY)
            Log.e(TAG, "hasSourceInfo: $hasSourceInfo")
            if (hasSourceInfo) {
                soueceInfo = "${activity.intent.getStringExtra(SOURCE_INFO_KEY)}"
                Log.e(TAG, "soueceInfo：$soueceInfo")
            }
            Log.e(TAG, "getReferrer：$soueceInfo")
            return soueceInfo
        }

        /**
         * Same as above for any extra key, for example ZZ_EXPERT_ID_KEY, with the same "" and
         * "null" outcomes.
         */
        fun getReferrer(activity: Activity, key : String): String {
            var soueceInfo = ""
            val hasSourceInfo = activity.intent.hasExtra(key)
            Log.e(TAG, "hasSourceInfo: $hasSourceInfo")
            if (hasSourceInfo) {
                soueceInfo = "${activity.intent.getStringExtra(key)}"
                Log.e(TAG, "soueceInfo：$soueceInfo")
            }
            Log.e(TAG, "getReferrer：$soueceInfo")
            return soueceInfo
        }

    }
}
