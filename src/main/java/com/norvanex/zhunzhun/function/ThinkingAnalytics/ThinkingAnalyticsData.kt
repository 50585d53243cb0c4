package com.norvanex.zhunzhun.function.ThinkingAnalytics

import android.util.Log

import cn.thinkingdata.analytics.TDAnalytics

import com.google.gson.Gson
import com.norvanex.zhunzhun.bean.GetEnabledReportStatusResp
import com.norvanex.zhunzhun.bean.GetTAPropertyResp
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * The app's ThinkingAnalytics calls: events, user and super properties go to the TDAnalytics
 * instance that ThinkingAnalyticsDataManager.init starts (and from there to the strategy SDK).
 * Server-side settings (is_open_tk, the user's TA properties) are fetched here.
 */
class ThinkingAnalyticsData {

    companion object {
        private const val TAG = "ThinkingAnalyticsData"
        private const val KEY_IS_OPEN_TK = "TA_IS_OPEN_TK"
        /** Holds "date:userId" of the last teen-mode status report, for the once-a-day rule. */
        private const val KEY_TEEN_MODE_REPORTED = "TA_TEEN_MODE_STATUS_REPORTED"

        /** True while the startup user query (SplashActivity) has not answered yet. */
        @Volatile
        private var teenModeStartupQueryPending = false

        fun track(eventName: String, properties: JSONObject) {
            TDAnalytics.track(eventName, properties)
        }

        fun timeEvent(eventName: String) {
            TDAnalytics.timeEvent(eventName)
        }

        /** ThinkingAnalytics' install event, with the channel properties. */
        fun trackAppInstall(properties: JSONObject) {
            TDAnalytics.track("ta_app_install", properties)
        }

        /** The logged-in user id becomes the account id. */
        fun trackLogin(userId: String) {
            TDAnalytics.login(userId)
        }

        fun setPush(registrationId: String) {
            profileSet("jiguang_id", registrationId)
        }

        fun profileSet(key: String, value: Any) {
            TDAnalytics.userSet(JSONObject().put(key, value))
        }

        fun getDistinctId(): String = TDAnalytics.getDistinctId() ?: ""

        /** The server's switch from getEnabledReportStatus; false until it has answered once. */
        fun is_open_tk(): Boolean {
            val context = Global.getContext() ?: return false
            return SPUtils.getBoolean(context, KEY_IS_OPEN_TK, false)
        }

        /** Fetches and keeps the server's reporting switch (is_open_tk). */
        fun getEnabledReportStatus() {
            RetrofitUtils.getEnabledReportStatus(object : RetrofitHttpCallback {
                override fun onSuccess(data: Any?) {
                    val bean = data as? GetEnabledReportStatusResp ?: return
                    val context = Global.getContext() ?: return
                    SPUtils.putBoolean(context, KEY_IS_OPEN_TK, bean.data.is_open_tk)
                    Log.i(TAG, "is_open_tk = ${bean.data.is_open_tk}")
                }

                override fun onLoginExpired() {
                }

                override fun onFail() {
                }
            })
        }

        /** Fetches the user's TA properties; the socket may also deliver them (CODE_TA_PROPERTY). */
        fun getTAPropertyData() {
            RetrofitUtils.getTAPropertyRequest(object : RetrofitHttpCallback {
                override fun onSuccess(data: Any?) {
                    val bean = (data as? GetTAPropertyResp)?.data ?: return
                    requestTAPropertyDataSuccess(bean)
                }

                override fun onLoginExpired() {
                }

                override fun onFail() {
                }
            })
        }

        /** user_property goes to the user profile, distinct_property to every later event. */
        fun requestTAPropertyDataSuccess(dataBean: GetTAPropertyResp.DataBean) {
            toJson(dataBean.user_property)?.let { TDAnalytics.userSet(it) }
            toJson(dataBean.distinct_property)?.let { TDAnalytics.setSuperProperties(it) }
        }

        private fun toJson(value: Any?): JSONObject? {
            if (value == null) return null
            return try {
                if (value is JSONObject) value else JSONObject(Gson().toJson(value))
            } catch (e: Exception) {
                Log.w(TAG, "not an object: $value")
                null
            }
        }

        /** Properties sent with every event: the risk level and the install channel. */
        fun setPublicProperties() {
            TDAnalytics.setSuperProperties(
                JSONObject()
                    .put("zz_risk_level", ServiceConfigManager.getRiskLevel())
                    .put("zz_get_app_from", Global.GET_APP_FROM)
            )
        }

        /** Test builds: sets the public properties and sends an event that carries them. */
        fun testPublicProperties() {
            setPublicProperties()
            track("test_public_properties", JSONObject())
            Log.d(TAG, "testPublicProperties: risk level ${ServiceConfigManager.getRiskLevel()}, channel ${Global.GET_APP_FROM}")
        }

        fun setTeenModeStartupQueryPending(pending: Boolean) {
            teenModeStartupQueryPending = pending
        }

        /**
         * Reports the teen-mode status as the user property zz_teen_mode_status when
         * TeenModeStatusPolicy says so. querySucceeded: whether the user query that refreshed the
         * local teen-mode state answered.
         */
        fun trackTeenModeStatus(trigger: TeenModeStatusPolicy.Trigger, querySucceeded: Boolean) {
            val context = Global.getContext() ?: return
            val result = when {
                !querySucceeded -> TeenModeStatusPolicy.QueryResult.FAILED
                SPUtils.getBoolean(context, "IS_IN_ADOLESCENT_MODEL", false) -> TeenModeStatusPolicy.QueryResult.ON
                else -> TeenModeStatusPolicy.QueryResult.OFF
            }
            reportTeenModeStatus(trigger, result)
        }

        /** On coming to the foreground: waits for a startup query still under way. */
        fun trackTeenModeStatusIfNeeded() {
            if (teenModeStartupQueryPending) {
                reportTeenModeStatus(TeenModeStatusPolicy.Trigger.FOREGROUND, TeenModeStatusPolicy.QueryResult.PENDING)
                return
            }
            trackTeenModeStatus(TeenModeStatusPolicy.Trigger.FOREGROUND, true)
        }

        private fun reportTeenModeStatus(trigger: TeenModeStatusPolicy.Trigger, result: TeenModeStatusPolicy.QueryResult) {
            val context = Global.getContext() ?: return
            val loggedIn = Global.isLogin(context)
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()) + ":" + Global.USER_ID
            val reportedToday = SPUtils.getString(context, KEY_TEEN_MODE_REPORTED, "") == today
            val decision = TeenModeStatusPolicy.decide(trigger, loggedIn, result, reportedToday)
            if (decision.shouldReport) {
                profileSet("zz_teen_mode_status", decision.status)
            }
            if (decision.markReported) {
                SPUtils.putString(context, KEY_TEEN_MODE_REPORTED, today)
            }
        }

        /** The user turned teen mode on or off. */
        fun trackTeenModeChange(isOn: Boolean) {
            val status = if (isOn) "on" else "off"
            track("teen_mode_change", JSONObject().put("zz_teen_mode_status", status))
            profileSet("zz_teen_mode_status", status)
        }

        /** Teen mode kept the user out of a feature (scene names which). */
        fun trackTeenModeBlock(scene: String) {
            track("teen_mode_block", JSONObject().put("zz_scene", scene))
        }
    }
}
