/*
 * Routes strategy messages from the TDStrategy SDK to the app: init registers a trigger listener
 * that switches on channelMsgType and the medium-risk and shop-risk flags, then reports A/B
 * results, posts an EventBus event, opens voice room dialogs or queues universal popups. Popups
 * share a FIFO resultQueue and the isShowingDialog flag. showUniversalDialog(result) enqueues and
 * shows the head at once only when no dialog is flagged and the top activity is usable and not a
 * login screen. Otherwise the next popup appears only when handleResults runs. init must run
 * before fetch or loginSuccessFetch, and the class is reached through the lazily created
 * singleton.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics

import android.app.Activity
import android.content.Context

import org.greenrobot.eventbus.EventBus

import cn.thinkingdata.strategy.TDStrategy
import cn.thinkingdata.strategy.TDStrategySettings
import cn.thinkingdata.strategy.core.result.TDStrategyResult

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.SmsLoginActivity
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.dialog.TDStrategyUniversalDialog
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.ThinkingABTestManager
import com.norvanex.zhunzhun.function.ThinkingAnalytics.bean.TDStrategyUniversalResult
import com.norvanex.zhunzhun.function.ThinkingAnalytics.bean.VoiceRoomPopupAssignResult
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.function.voiceRoom.LiveRoomPermissionManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.utils.Global
import com.valderia.core.utils.LogUtil
import com.norvanex.zhunzhun.utils.SPUtils

import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONArray
import org.json.JSONObject

class TDStrategyManager {

    /**
     * Popups waiting to be shown: added at the tail, polled from the head, so the oldest pending
     * popup is always shown first.
     */
    private val resultQueue = LinkedList<TDStrategyUniversalResult>()

    // 当前是否有弹窗正在展示
    var isShowingDialog = AtomicBoolean(false)

    /**
     * 新用户兜底拉取：尚未标记初始化成功时，延迟 1 秒主动拉取一次策略
     */
    private fun earlyFetchForNewUser() {
        // Without an application context no fallback fetch is scheduled at all.
        val context = Global.getContext() ?: return
        val isLoggedIn = SPUtils.getBoolean(context, "KEY_GRAVITY_INIT_SUCCESSFUL", false)
        // Once KEY_GRAVITY_INIT_SUCCESSFUL is stored as true, this fallback fetch never runs
        // again.
        if (isLoggedIn) {
            return
        }
        ThreadUtils.runOnUiThreadDelayed({
            TDStrategy.fetch()
        }, 1000)
    }

    /**
     * Builds an array holding at most one {ab_key, ab_group} object, e.g. content
     * {"group_name":"x","group_result":"b"} gives [{"ab_key":"x","ab_group":"b"}], stores the pair
     * in ThinkingABTestManager and reports the array; null content returns before anything is
     * reported.
     */
    private fun handleABTestResult(result: TDStrategyResult) {
        LogUtil.d(TAG, "handleABTestResult:reportABTestResult上传 channelMsgType=${result.channelMsgType}")
        val content = result.content ?: return
        val reportData = JSONArray()
        // Both keys must be present; if either is missing the report still goes out with an empty
        // array.
        if (content.has("group_name") && content.has("group_result")) {
            val group_name = content.get("group_name")
            val group_result = content.get("group_result")
            if(group_name != null && group_result != null) {
                LogUtil.d(TAG, "handleABTestResult:result===group_name:$group_name,group_result:$group_result")
                val jsonObject = JSONObject()
                jsonObject.put("ab_key", group_name)
                jsonObject.put("ab_group", group_result)
                reportData.put(jsonObject)
                // A failure while storing the pair is only logged, so the server report below
                // still runs.
                try {
                    ThinkingABTestManager.setABTestResult(group_name.toString(),group_result.toString())
                }catch (e: Exception){
                    LogUtil.d(TAG,e.message)
                }
            }
        }
        RetrofitUtils.reportABTestResult(reportData, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                LogUtil.d(TAG,"handleABTestResult:reportABTestResultOnSuccess")
            }

            override fun onFail() {
                LogUtil.d(TAG,"handleABTestResult:reportABTestResultOnFail")
            }

            // An expired login is ignored here; nothing is retried.
            override fun onLoginExpired() {
            }
        })
    }

    /**
     * 在指定时间后处理队列中的中的第一个弹窗
     */
    fun handleResults(activity: Activity?, delay: Long = 0) {
        // The flag is cleared before the delay, so a showUniversalDialog call during the delay can
        // show its popup immediately.
        isShowingDialog.set(false)
        ThreadUtils.runOnUiThreadDelayed({
            if (resultQueue.isEmpty()) return@runOnUiThreadDelayed
            var type: Activity? = null
            // Prefers the given activity and falls back to the current top activity when it is
            // null, finishing or destroyed.
            if (isActivityAvailable(activity)) {
                type = activity
            } else {
                val topActivity = ActivityUtils.getTopActivity()
                type = topActivity
            }
            if (type == null) {
                return@runOnUiThreadDelayed
            }
            if (!isActivityAvailable(type)) {
                return@runOnUiThreadDelayed
            }
            // Popups are not shown over the one-key login or SMS login screens; the queue is left
            // as is, so the item waits.
            if (type is ShanYanOneKeyActivity || type is SmsLoginActivity) {
                return@runOnUiThreadDelayed
            }
            // The queue is polled only after every check passes, so a popup is never lost because
            // no usable screen was available.
            val poll = resultQueue.poll();
            if(poll != null){
                // The flag is set before showing so that concurrent enqueues keep waiting in the
                // queue.
                isShowingDialog.set(true)
                showUniversalDialog(type, poll)
            }
        }, delay)
    }

    fun init(context: Context) {
        val settings = TDStrategySettings(ThinkingAnalyticsDataManager.APPID, ThinkingAnalyticsDataManager.SERVER_URL)
        settings.mode = TDStrategy.TDStrategyMode.NORMAL
        TDStrategy.init(context, settings)

        // Each message is handled once and unmatched channelMsgType values fall through and are
        // ignored.
        TDStrategy.setTriggerListener { result ->
            val isMediumRiskEffective = ServiceConfigManager.isMediumRiskEffective()
            when (result.channelMsgType) {
                // The AB_TEST and MID_RISK_AB_TEST branches are mutually exclusive: for a given
                // risk flag exactly one of them reports.
                AB_TEST -> {
                    if (isMediumRiskEffective) {
                        return@setTriggerListener
                    }
                    handleABTestResult(result)
                }

                MID_RISK_AB_TEST -> {
                    if (!isMediumRiskEffective) {
                        return@setTriggerListener
                    }
                    handleABTestResult(result)
                }

                IM_RECOMMEND_TALENT_CARD -> {
                    if (isMediumRiskEffective || Global.isShopRisk()) {
                        return@setTriggerListener
                    }
                    // The whole SDK result is serialized with Gson and sent as the event payload
                    // for subscribers to parse.
                    EventBus.getDefault().post(
                        AnyEvent(
                            1418,
                            Global.gson.toJson(result)))
                }

                POPUP_CHANNEL_MSG_TYPE -> {
                    if (isMediumRiskEffective) {
                        return@setTriggerListener
                    }
                    if (Global.isShopRisk()) {
                        return@setTriggerListener
                    }
                    // The Gson round trip converts the SDK result into TDStrategyUniversalResult,
                    // so it relies on matching field names.
                    val jsonString = Global.gson.toJson(result)
                    val thinkingUniversalResult = Global.gson.fromJson(jsonString, TDStrategyUniversalResult::class.java)
                    showUniversalDialog(result = thinkingUniversalResult)
                }

                VOICEROOM_POPUP -> {
                    if (Global.isShopRisk()) {
                        return@setTriggerListener
                    }
                    if (!LiveRoomPermissionManager.hasLiveRoomPermission()) {
                        return@setTriggerListener
                    }
                    val topActivity = ActivityUtils.getTopActivity()
                    // The top activity may be null here and is passed on unchecked.
                    VoiceRoomManager.showVoiceRoomDialog(topActivity)
                }

                VOICEROOM_POPUP_ASSIGN -> {
                    if (Global.isShopRisk()) {
                        return@setTriggerListener
                    }
                    if (!LiveRoomPermissionManager.hasLiveRoomPermission()) {
                        return@setTriggerListener
                    }
                    val topActivity = ActivityUtils.getTopActivity()
                    // Unlike universal popups, an assigned voice room popup is dropped, not
                    // queued, when no usable non-login screen is on top.
                    if (topActivity == null) {
                        return@setTriggerListener
                    }
                    if (!isActivityAvailable(topActivity)) {
                        return@setTriggerListener
                    }
                    if (topActivity is ShanYanOneKeyActivity || topActivity is SmsLoginActivity) {
                        return@setTriggerListener
                    }
                    val jsonString = Global.gson.toJson(result)
                    // A result that cannot be parsed is dropped silently.
                    val assignResult = try {
                        Global.gson.fromJson(jsonString, VoiceRoomPopupAssignResult::class.java)
                    } catch (exception: Exception) {
                        return@setTriggerListener
                    }
                    val assignValues = assignResult.content?.nameValuePairs ?: return@setTriggerListener
                    val expertId = assignValues.normalizedExpertId()
                    // An empty expert id after normalization means no dialog is shown.
                    if (expertId.isEmpty()) return@setTriggerListener
                    val labels = assignValues.configuredLabels()
                    VoiceRoomManager.showAssignedVoiceRoomDialog(topActivity, expertId, labels)
                }

                // Shown only under medium risk; unlike the plain popup branch, the shop-risk flag
                // is not checked here.
                MID_RISK_POPUP_CHANNEL_MSG_TYPE -> {
                    if (!isMediumRiskEffective) {
                        return@setTriggerListener
                    }
                    val jsonString = Global.gson.toJson(result)
                    val thinkingUniversalResult = Global.gson.fromJson(jsonString, TDStrategyUniversalResult::class.java)
                    showUniversalDialog(result = thinkingUniversalResult)
                }
            }
        }

        earlyFetchForNewUser()
    }

    fun fetch() {
        TDStrategy.fetch()
    }

    /**
     * 登录成功后延迟拉取一次
     */
    fun loginSuccessFetch() {
        // Fetching is deferred to the application message handler, using its configured delay;
        // without a handler, nothing is scheduled.
        val handler = TarotApplication.messageHandler
        if (handler != null) {
            handler.sendEmptyMessageDelayed(
                1033,
                handler.tdStrategyFetchDelay.toLong()
            )
        }
    }

    /**
     * Shows one already-polled popup. The activity is checked again inside the UI-thread block
     * because it can finish before that block runs. When it is unusable or showing throws,
     * handleResults clears the flag and moves the queue on, so one bad screen does not stall later
     * popups.
     */
    fun showUniversalDialog(
        topActivity: Activity,
        result: TDStrategyUniversalResult,
        isFromCache: Boolean = false
    ) {
        if (!isActivityAvailable(topActivity)) {
            handleResults(null)
            return
        }
        try {
            ThreadUtils.runOnUiThread {
                // 校验 Activity 是否有效
                if (!isActivityAvailable(topActivity)) {
                    handleResults(null)
                    return@runOnUiThread
                }
                val dialog = TDStrategyUniversalDialog(topActivity, result, isFromCache)
                dialog.show()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            handleResults(topActivity)
        }
    }

    /**
     * 加入队列，在回调中取出
     */
    fun showUniversalDialog(result: TDStrategyUniversalResult, isFromCache: Boolean = false) {
        // The poster preload starts before queueing, so images load while the popup waits its
        // turn.
        Global.getContext()?.let { TDStrategyUniversalDialog.preloadMarketingPoster(it, result.content.nameValuePairs) }
        resultQueue.add(result)
        // 当前有弹窗在展示，不管队列直接返回
        if (isShowingDialog.get()) {
            // Returns with the result left queued; it is shown later through handleResults.
            return
        }
        val topActivity = ActivityUtils.getTopActivity()
        // With no usable top activity or a login screen on top, the result stays queued and the
        // flag stays false until the next call.
        if (!isActivityAvailable(topActivity)){
            return
        }
        if (topActivity is ShanYanOneKeyActivity || topActivity is SmsLoginActivity) {
            return
        }
        // Polls the head, which may be an older result than the one just added: with [A] queued
        // and B arriving, A is shown and B waits.
        val poll = resultQueue.poll();
        if(poll != null) {
            isShowingDialog.set(true);
            showUniversalDialog(topActivity, poll, isFromCache)
        }
    }

    private fun isActivityAvailable(activity: Activity?): Boolean {
        // An activity counts as usable only when it is non-null and neither finishing nor
        // destroyed.
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    companion object {
        /**
         * Volatile so the unsynchronized first read in the getter sees a fully created instance
         * published by another thread.
         */
        @Volatile
        private var _instance: TDStrategyManager? = null

        /**
         * The JVM name keeps the property getter from clashing with getInstance(); both return the
         * same object.
         */
        @get:JvmName("instanceValue")
        val instance: TDStrategyManager
            get() {
                if (_instance != null) {
                    return _instance!!
                }
                // Double-checked locking: only the first concurrent callers lock, and only one
                // instance is ever created.
                synchronized(this) {
                    if (_instance == null) {
                        _instance = TDStrategyManager()
                    }
                }
                return _instance!!
            }

        fun getInstance(): TDStrategyManager = instance

        //ab test的 channelMsgType
        const val AB_TEST = "abtest"
        //力度中，ab test的 channelMsgType
        const val MID_RISK_AB_TEST = "mid_risk_abtest"

        //普通弹窗的 channelMsgType
        const val POPUP_CHANNEL_MSG_TYPE = "popup"

        //语音房普通弹窗
        const val VOICEROOM_POPUP = "voiceroom_popup"

        //语音房分配型弹窗
        const val VOICEROOM_POPUP_ASSIGN = "voiceroom_popup_assign"

        //力度中，普通弹窗的 channelMsgType
        const val MID_RISK_POPUP_CHANNEL_MSG_TYPE = "mid_risk_popup"

        /**
         * Like the other channel types, matched by exact, case-sensitive comparison in init's
         * when.
         */
        const val IM_RECOMMEND_TALENT_CARD = "IM_RECOMMEND_TALENT_CARD"

        val TAG: String = TDStrategyManager::class.java.getSimpleName()
    }
}
