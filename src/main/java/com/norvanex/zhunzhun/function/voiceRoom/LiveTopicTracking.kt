/*
 * Turns a list item's raw topic display type into a fixed set of tracking values and reports list
 * card views and clicks through SensorsDataAnalysis. displayType does the mapping and topicId
 * reads it to decide whether an id is sent. trackListCard joins both with the item's status and
 * live session id. rememberRequest writes request source and free minutes into singleton state
 * that any caller can later read.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean

object LiveTopicTracking {
    const val REQUEST_NORMAL = "normal"
    const val REQUEST_ROOM_INVITE = "room_invite"
    const val IDLE = "idle"
    const val POP_AUDIENCE_INVITE = "audience_mic_invite"
    const val REAL_PUBLIC = "real_public"
    const val REAL_PRIVATE = "real_private"
    const val REAL_PUBLIC_FALLBACK = "real_public_fallback"
    const val SESSION = "topic_session"

    var requestSource = REQUEST_NORMAL
    var requestFreeMinute: Int? = null

    fun rememberRequest(source: String, freeMinute: Int?) {
        requestSource = source
        // Free minutes are kept only for a room invite, so rememberRequest("normal", 5) stores
        // null.
        requestFreeMinute = if (source == REQUEST_ROOM_INVITE) freeMinute else null
    }

    fun topicId(raw: String?, topicId: Int?): String? {
        if (displayType(raw, false, false) != SESSION) return null
        // A null, zero or negative id gives null, and 12 gives "12". Only a raw value of exactly
        // topic_session reaches this check.
        return if ((topicId ?: 0) > 0) topicId.toString() else null
    }

    fun trackListCard(isClick: Boolean, data: VoiceRoomListBean.DataBean) {
        // Status 1 counts as consulting, which turns an idle, unknown or null type into
        // real_private.
        val consulting = data.status == 1
        SensorsDataAnalysis.HomeLiveRoomCard(
            isClick,
            displayType(data.topic_display?.display_type, consulting),
            data.live_session_id,
            topicId(data.topic_display?.display_type, data.topic_display?.topic_id)
        )
    }

    /**
     * privateCall wins over raw. The transcript names fold into real_public or
     * real_public_fallback, and unknown values behave like idle.
     */
    fun displayType(raw: String?, consulting: Boolean, privateCall: Boolean = false): String =
        if (privateCall) REAL_PRIVATE
        else when (raw) {
            REAL_PUBLIC -> REAL_PUBLIC
            REAL_PRIVATE -> REAL_PRIVATE
            IDLE -> if (consulting) REAL_PRIVATE else IDLE
            "public_mic_transcript" -> REAL_PUBLIC
            "public_mic_transcript_fallback" -> REAL_PUBLIC_FALLBACK
            REAL_PUBLIC_FALLBACK -> REAL_PUBLIC_FALLBACK
            SESSION -> SESSION
            else -> if (consulting) REAL_PRIVATE else IDLE
        }
}
