/*
 * Handles a room invite failure given as a code and a message. It first reports the chat request
 * to analytics as failed, with the reason request fail and the stored channel, session and
 * free-minute details. It then forwards the same code and message unchanged to the optional
 * onRoomInviteFail.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import org.json.JSONObject

internal class EnterMicQueueInviteFailHandler(
        private val expert_id: String,
        private val channel: String,
        private val voice_chat_type: String,
        private val liveSessionId: String?,
        private val requestChatReporter: (String, JSONObject) -> Unit,
        private val requestSource: String,
        private val reportFreeMinute: Int?,
        private val onRoomInviteFail: ((Int, String?) -> Unit)?
) : (Int, String?) -> Unit {

    override fun invoke(code: Int, message: String?) {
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
        // When onRoomInviteFail is null, only the analytics report happens.
        onRoomInviteFail?.invoke(code, message)
    }
}
