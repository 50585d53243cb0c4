/*
 * Starts two ad-attribution SDKs, reports each outcome as analytics events, and then requests A/B
 * test results keyed by the attribution it finds. The Gravity path runs gravity_init, then an
 * optional server-config fetch, then startGravity, which lets only one caller through, then
 * gravity_setupAndStart on the main thread, then gravity_initialize. The ByteDance path runs on
 * its own through bytedance_init on a background thread. The two paths share persisted success
 * flags in SPUtils, the cached advertiser id and click company, timeStampMs, and the retry
 * counter.
 */
package com.norvanex.zhunzhun.function.attribute

import android.app.Activity
import android.content.Context
import cn.gravity.android.GEConfig
import cn.gravity.android.GravityEngineSDK
import cn.gravity.android.InitializeCallback
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback
import com.bytedance.ads.convert.config.BDConvertConfig
import com.bytedance.hume.readapk.HumeSDK
import com.valderia.core.utils.app.ThreadUtil
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.GetRiskConfigBean
import com.norvanex.zhunzhun.dependencies.retrofit.CommonParamsInterceptor
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsData
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.utils.AbTestManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

object AttributeManager {
    val TAG: String = AttributeManager::class.java.simpleName


    const val GRAVITY_ACCESS_TOKEN = "YOUR_GRAVITY_ACCESS_TOKEN"
    var gravityEngineSDKInstance: GravityEngineSDK? = null
    /**
     * Server time in milliseconds, 0 until the risk config supplies timestamp0; sent as
     * zz_timestamp in the start events and passed to calibrateTime.
     */
    var timeStampMs: Long = 0L
    var needCalibrateTime = true
    /**
     * Written only inside startGravity's lock, so the first caller among the config callbacks and
     * the 3 s timer wins and later calls return early.
     */
    private var gravitySetupStarted = false


    const val Attribute_Start: String = "Attribute_Start"

    const val KEY_GRAVITY_INIT_SUCCESSFUL: String = "KEY_GRAVITY_INIT_SUCCESSFUL"

    const val KEY_OCEAN_INIT_SUCCESSFUL: String = "KEY_OCEAN_INIT_SUCCESSFUL"

    const val Attribute_Begin_Start: String = "Attribute_Begin_Start"
    const val Attribute_SetUp: String = "Attribute_SetUp"
    const val Attribute_Result: String = "Attribute_Result"
    const val zz_platform_gravity = "gravity"
    const val zz_platform_ocean = "ocean"

    /**
     * Counts failed Gravity initialize attempts that scheduled a retry; onFailed stops retrying
     * once it reaches 5.
     */
    var retryGravityInitTimes = 0

    /**
     * Checks the top-level keys first, then each nested object in the listed order, trying every
     * candidate key in each. The literal string "null" counts as absent. For example,
     * {"ad_id":"null","ad_params":{"aid":"7"}} gives "7". Returns an empty string when nothing
     * matches.
     */
    private fun extractAdvertiserId(responseJson: JSONObject): String {
        val candidates = listOf("advertiser_id", "advertiserId", "ad_id", "aid")


        for (k in candidates) {
            val v = responseJson.optString(k, "")
            if (v.isNotEmpty() && v != "null") return v
        }


        val nestedKeys = listOf(
            "ad_params",
            "latest_ad_params",
            "data",
            "attr",
            "attribution",
            "attribution_info",
            "extra",
        )
        for (nk in nestedKeys) {
            val o = responseJson.optJSONObject(nk) ?: continue
            for (k in candidates) {
                val v = o.optString(k, "")
                if (v.isNotEmpty() && v != "null") return v
            }
        }

        return ""
    }

    fun bytedance_init(activity: Activity) {
        ThreadUtil.runInBackground {
            val channel = HumeSDK.getChannel(activity)
            // Read once before init, so the callbacks below send Attribute_Result only on launches
            // before the first success; after that the flag silences both the success and the
            // failure events.
            val isHumeInitSuccess = SPUtils.getBoolean(activity, KEY_OCEAN_INIT_SUCCESSFUL, false)

            val config = BDConvertConfig()
            config.setEnableLog(Global.isTest)
            config.lifecycleCallback = object : BDConvertLifecycleCallback() {
                override fun onEventSendSuccess(eventName: String, requestId: String) {
                }

                override fun onEventSendFailure(
                    eventName: String,
                    errCode: Int,
                    requestId: String,
                    throwable: Throwable?
                ) {
                }

                override fun onInitFailure(errCode: Int, throwable: Throwable?) {
                    if (!isHumeInitSuccess) {
                        SensorsDataAnalysis.trackBoth(Attribute_Result, JSONObject().apply {
                            put("zz_is_success", false)
                            put("zz_platform", zz_platform_ocean)
                            put("zz_error_code", "$errCode")
                            put("zz_error_msg", throwable?.message)
                            put("zz_channel", channel)
                        })
                    }

                }

                override fun onInitSuccess() {
                    if (!isHumeInitSuccess) {
                        SensorsDataAnalysis.trackBoth(Attribute_Result, JSONObject().apply {
                            put("zz_is_success", true)
                            put("zz_platform", "ocean")
                            put("zz_channel", channel)
                        })
                        // Set only on success, so later launches skip the result event, while a
                        // launch whose init fails will report again.
                        SPUtils.putBoolean(activity, KEY_OCEAN_INIT_SUCCESSFUL, true)
                    }
                }

                override fun onOtherError(errCode: Int, err: Throwable?) {
                }
            }
            BDConvert.init(activity, config, activity)

        }
    }

    private fun gravity_initialize(context: Context) {

        // A success on an earlier launch switches this call to the cached branch, which makes no
        // SDK initialize call at all.
        val isGravityInitSuccess =
            SPUtils.getBoolean(context, KEY_GRAVITY_INIT_SUCCESSFUL, false)
        // Loaded before the branch so the cached path sees the stored company; the success
        // callback overwrites it only when the response carries a non-empty value.
        ATTRIBUTE_CLICK_COMPANY = SPUtils.getString(context, "attribute_click_company", "")
        val cachedAdvertiserId = SPUtils.getString(context, "ATTRIBUTE_AD_ID", "")
        if (isGravityInitSuccess) {


            Global.refreshRisk(false)
            // The signal needs both values non-empty. For example, ad id "123" with company ""
            // still requests the two base modules, but without new_user_link or user_channel.
            val hasSignal = cachedAdvertiserId.isNotEmpty() && ATTRIBUTE_CLICK_COMPANY.isNotEmpty()
            val moduleNames: MutableList<String> = mutableListOf(
                "live_room_list_new_style",
                "mid_risk_zhun_card",
            )
            val map: MutableMap<String, String> = mutableMapOf(
                "ad_id" to cachedAdvertiserId,
                "ad_platform" to ATTRIBUTE_CLICK_COMPANY,
            )
            if (hasSignal) {
                moduleNames.add("new_user_link")
                map["user_channel"] = ATTRIBUTE_CLICK_COMPANY
            }
            // The cached path passes false as the last argument, and the fresh-success path below
            // passes true.
            AbTestManager.fetchAbTestResult(
                moduleNames,
                map,
                false
            )
            return
        }

        SensorsDataAnalysis.trackBoth(Attribute_Start, JSONObject().apply {
            put("zz_platform", zz_platform_gravity)
            put("zz_timestamp", timeStampMs)
        })

        // gravityEngineSDKInstance is assigned in gravity_setupAndStart just before this call on
        // the first attempt; if it is null, the safe call skips initialization and no callback
        // fires.
        gravityEngineSDKInstance?.initialize(GRAVITY_ACCESS_TOKEN, CommonParamsInterceptor.puid(), "", getChannel(context), object: InitializeCallback {
            override fun onFailed(errorMsg: String, initializeBody: JSONObject?) {
                SensorsDataAnalysis.trackBoth(Attribute_Result, JSONObject().apply {
                    put("zz_is_success", false)
                    put("zz_platform", zz_platform_gravity)
                    put("zz_error_code", "-1")
                    put("zz_error_msg", errorMsg)
                    put("zz_channel", getChannel(context))
                })

                // Every failure is still tracked above, but after five retries no further attempt
                // is scheduled.
                if (retryGravityInitTimes >= 5) {
                    return
                }

                retryGravityInitTimes += 1

                // A retry calls gravity_initialize directly on the Default dispatcher, reusing the
                // existing SDK instance rather than repeating setup. With retryGravityInitTimes at
                // 5, the wait is (1 shl 4) * 2000 = 32000 ms.
                CoroutineScope(Dispatchers.Default).launch {
                    // Exponential backoff: 2s, 4s, 8s, ...
                    val delayTime = (1 shl (retryGravityInitTimes - 1)) * 2000L
                    delay(delayTime)

                    gravity_initialize(context)
                }
            }

            override fun onSuccess(responseJson: JSONObject?, initializeBody: JSONObject?) {

                SensorsDataAnalysis.trackBoth(Attribute_Result, JSONObject().apply {
                    put("zz_is_success", true)
                    put("zz_platform", "gravity")
                    put("zz_params", initializeBody?.toString())
                    put("zz_channel", getChannel(context))
                })


                // Runs in the background regardless of what the response contains.
                fetchTAPropertyDataWithRetry()


                var advertiserId = ""
                var clickCompany = ""
                if (responseJson != null) {
                    advertiserId = extractAdvertiserId(responseJson)

                    val rawClickCompany = responseJson.optString("click_company", "")
                    clickCompany =
                        if (rawClickCompany.isNotEmpty() && rawClickCompany != "null") rawClickCompany else ""
                }
                // Stored even when empty, which replaces any previously cached id with an empty
                // string.
                SPUtils.putString(context, "ATTRIBUTE_AD_ID", advertiserId)

                if (clickCompany.isNotEmpty()) {
                    ATTRIBUTE_CLICK_COMPANY =
                        clickCompany
                    SPUtils.putString(context,
                        "attribute_click_company",
                        ATTRIBUTE_CLICK_COMPANY)
                    // Runs only when a new click company arrives, after it is persisted.
                    Global.refreshRisk(false)
                }

                val hasSignal = advertiserId.isNotEmpty() && clickCompany.isNotEmpty()
                val moduleNames: MutableList<String> = mutableListOf(
                    "live_room_list_new_style",
                    "mid_risk_zhun_card",
                )
                val map: MutableMap<String, String> = mutableMapOf(
                    "ad_id" to advertiserId,
                    "ad_platform" to clickCompany,
                )
                if (hasSignal) {

                    moduleNames.add("new_user_link")
                    map["user_channel"] = clickCompany
                }
                AbTestManager.fetchAbTestResult(
                    moduleNames,
                    map, true
                )

                // Written last, so the cached branch is used on the next launch only after the A/B
                // request has been issued.
                SPUtils.putBoolean(context, KEY_GRAVITY_INIT_SUCCESSFUL, true)
            }
        })

    }

    private fun gravity_setupAndStart(context: Context) {
        SensorsDataAnalysis.trackBoth(Attribute_SetUp, JSONObject().apply {
            put("zz_platform", zz_platform_gravity)
            put("zz_timestamp", timeStampMs)
        })


        // GEConfig, setupAndStart, auto-track and the first initialize call all run on the main
        // thread; only retries move to the Default dispatcher.
        ThreadUtil.runOnMainThread {
            val config = GEConfig.getInstance(
                context,
                GRAVITY_ACCESS_TOKEN
            )


            if (Global.isTest) {
                config.setMode(GEConfig.ModeEnum.DEBUG)
            }
            gravityEngineSDKInstance = GravityEngineSDK.setupAndStart(config)


            val eventTypes = ArrayList<GravityEngineSDK.AutoTrackEventType>()
            eventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_CRASH)
            eventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_VIEW_SCREEN)
            eventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_CLICK)
            gravityEngineSDKInstance?.enableAutoTrack(eventTypes)

            gravity_initialize(context)
        }
    }

    /**
     * Reached from up to three places in gravity_init; the synchronized check-and-set makes every
     * call after the first a no-op.
     */
    private fun startGravity(context: Context, calibrateWithServerTime: Boolean) {
        synchronized(this) {
            if (gravitySetupStarted) return
            gravitySetupStarted = true
        }

        // Calibration happens only when a server timestamp was parsed and the non-risk path has
        // not cleared needCalibrateTime.
        if (calibrateWithServerTime && needCalibrateTime) {
            GravityEngineSDK.calibrateTime(
                timeStampMs
            )
        }

        gravity_setupAndStart(context)
    }

    fun getChannel(context: Context): String {
        val channel = HumeSDK.getChannel(context)
        // Falls back to Global.GET_APP_FROM when HumeSDK returns null, an empty string, or exactly
        // "bytedance_hume".
        return if (channel.isNullOrEmpty() || channel == "bytedance_hume") {
            Global.GET_APP_FROM
        } else channel
    }

    fun gravity_init(context: Context) {

        SensorsDataAnalysis.trackBoth(Attribute_Begin_Start, JSONObject().apply {
            put("zz_platform", zz_platform_gravity)
            put("zz_timestamp", timeStampMs)
        })

        // Outside risk-control channels, Gravity starts at once without calibration and without
        // fetching the config.
        val shouldFetchRiskConfig = Global.isRiskControlChannel()

        if (!shouldFetchRiskConfig) {
            needCalibrateTime = false
            startGravity(context, calibrateWithServerTime = false)
            return
        }


        ServiceConfigManager.fetchServiceConfig(forceRefresh = false, listener = object : ServiceConfigManager.OnConfigChangeListener {
            override fun onConfigLoaded(mAccountDetailBean: GetRiskConfigBean.DataBean?) {
                // A missing bean, a missing field or a non-numeric value gives null, which starts
                // Gravity without calibration.
                val serverTimeStampMs = mAccountDetailBean?.timestamp0?.toLongOrNull()
                if (serverTimeStampMs != null) { // 只有拿到serverTimeStampMs才需要矫正
                    timeStampMs = serverTimeStampMs

                    // A 10-digit timestamp is in seconds
                    if (mAccountDetailBean.timestamp?.length == 10)
                        EventBus.getDefault().postSticky(MessageEvent(1111))

                    startGravity(context, calibrateWithServerTime = true)
                } else {
                    startGravity(context, calibrateWithServerTime = false)
                }
            }

            override fun onConfigLoadFailed() {
                startGravity(context, calibrateWithServerTime = false)
            }
        })


        // Start without calibration if the risk config has not started Gravity within 3s
        CoroutineScope(Dispatchers.Default).launch {
            delay(3000L)
            if (!gravitySetupStarted) {
                startGravity(context, calibrateWithServerTime = false)
            }
        }

    }
    /**
     * Calls getTAPropertyData three times on the IO dispatcher, 2 s apart with no wait after the
     * last call, so the calls happen at about 0, 2 and 4 seconds; no result is checked.
     */
    private fun fetchTAPropertyDataWithRetry() {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            repeat(3) { index ->
                ThinkingAnalyticsData.getTAPropertyData()
                if (index < 2) {
                    kotlinx.coroutines.delay(2000)
                }
            }
        }
    }

    /**
     * Holds the click company shared by both Gravity branches; it is read from and written to the
     * "attribute_click_company" preference.
     */
    var ATTRIBUTE_CLICK_COMPANY: String = ""

}
