/*
 * Handles the HTTP result of a request to join an expert's mic queue and reports every outcome
 * through SensorsDataAnalysis.User_RequestChat. On success it first checks for a disbanded room
 * and stops after posting a sticky disband event. Otherwise it sets the shared success flag,
 * reports, sends a voice message through the chat manager, posts a sticky enter event with code 0,
 * re-queries the queue and runs the optional callback. Failure and expired login write the shared
 * flag and reason, report, and post the same event with codes 1 and 2.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.util.Log
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.bean.NoDataBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.voiceRoom.utils.VoiceRoomChatManager
import com.norvanex.zhunzhun.utils.AbScreenUtils
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.EnterMicQueueType

/**
 * zz_is_success and zz_fail_reason are Ref holders shared with the caller, so the values written
 * here can be read by whoever created them after this callback runs.
 */
internal class EnterMicQueueCallback(
        private val expert_id: String,
        private val channel: String,
        private val voice_chat_type: String,
        private val liveSessionId: String?,
        private val requestChatReporter: (String, JSONObject) -> Unit,
        private val requestSource: String,
        private val reportFreeMinute: Int?,
        private val zz_is_success: Ref.BooleanRef,
        private val zz_fail_reason: Ref.ObjectRef<String>,
        private val callback: (() -> Unit)?,
        private val enter_type: Int
) : RetrofitHttpCallback {


    override fun onSuccess(response: Any?) {
        // The server answers with this state code when the voice room has been disbanded
        val hasRoomError = response is NoDataBean && response.state?.code == RetrofitUtils.DISBAND_VOICE_ROOM

        // A disbanded room is reported as a failed request even though the HTTP call succeeded,
        // and none of the later success steps run.
        if (hasRoomError) {
            SensorsDataAnalysis.User_RequestChat(expert_id,
                    false,
                    "request fail",
                    channel,
                    voice_chat_type,
                    zz_live_session_id = liveSessionId,
                    requestChatReporter = requestChatReporter,
                    zz_request_source = requestSource,
                    zz_free_minute = reportFreeMinute
            )
            EventBus.getDefault().postSticky(AnyEvent("EVENT_DISBAND_VOICE_ROOM"))
            return
        }

        // The flag is set before reporting so that the report below reads true from it.
        // zz_fail_reason keeps whatever value the caller put there.
        zz_is_success.element = true
        Log.d(VoiceRoomManager.TAG, "onSuccess: 请求麦序成功 - zz_page_name = ${SensorsDataManager.getPageName()}")
        Log.d(VoiceRoomManager.TAG, "onSuccess: 请求麦序成功 - zz_referrer = ${SensorsDataManager.getReferrer()}")
        SensorsDataAnalysis.User_RequestChat(expert_id,
                zz_is_success.element,
                zz_fail_reason.element,
                channel,
                voice_chat_type,
                zz_live_session_id = liveSessionId,
                requestChatReporter = requestChatReporter,
                zz_request_source = requestSource,
                zz_free_minute = reportFreeMinute,
        )

        // Send errors only log and show a toast through EnterMicQueueErrorHandler. They do not
        // undo the queue entry or the event posted below.
        VoiceRoomChatManager.sendNormalVoiceMsg(channel, voice_chat_type, EnterMicQueueDoneAction, EnterMicQueueErrorHandler)

        EventBus.getDefault().postSticky(AnyEvent("EVENT_ENTER_MIC_QUEUE", "0"))
        VoiceRoomManager.queryMicQueue(true)
        callback?.invoke()
        // The toast is shown only for TYPE_ENTER_MIC_QUEUE. Other enter types join without it.
        if (enter_type == EnterMicQueueType.TYPE_ENTER_MIC_QUEUE)
            AbScreenUtils.showToast(TarotApplication.application, "连麦申请已发送，请等待老师接听")
    }

    override fun onFail() {
        ToastUtils.showLong("排麦失败！")
        zz_is_success.element = false
        zz_fail_reason.element = "network error"
        // Unlike the success path, channel and voice_chat_type are not passed to this report.
        SensorsDataAnalysis.User_RequestChat(expert_id,
                false,
                "network error",
                zz_live_session_id = liveSessionId,
                requestChatReporter = requestChatReporter,
                zz_request_source = requestSource,
                zz_free_minute = reportFreeMinute,
        )
        EventBus.getDefault().postSticky(AnyEvent("EVENT_ENTER_MIC_QUEUE", "1"))
    }

    override fun onLoginExpired() {
        zz_is_success.element = false
        zz_fail_reason.element = "user is not login"
        SensorsDataAnalysis.User_RequestChat(expert_id,
                false,
                "user is not login",
                zz_live_session_id = liveSessionId,
                requestChatReporter = requestChatReporter,
                zz_request_source = requestSource,
                zz_free_minute = reportFreeMinute,
        )
        EventBus.getDefault().postSticky(AnyEvent("EVENT_ENTER_MIC_QUEUE", "2"))
    }

}
