/*
 * Builds a deferred reporter for live-room request events. At call time it snapshots the user, the
 * room's live session id and the room's visit. The returned closure adds the session and visit ids
 * to the caller's properties, then sends them through SensorsDataAnalysis once the visit id is
 * ready.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.utils.Global
import org.json.JSONObject

/**
 * 直播间申请埋点的公共组装：调用时捕获当前用户、直播 id 与进房 visit 快照。
 *
 * 上报在 [LiveRoomVisitContext.Visit.whenReady] 里延后到 visit id 就绪后再交给 [SensorsDataAnalysis]；
 * 发送时当前用户已变化则不上报。
 *
 * @param requestChatROomLabelId 本次用户上报的房间 id，用于校验当前 Activity 仍是该房间；不一致视为没有当前房间上下文。
 * @return 闭包：传入事件名与已填好业务字段的 [JSONObject]（本函数会再 put 直播 id、房间访问 id 后上报）。
 */
fun captureRequestChatReporter(requestChatROomLabelId: String?): (String, JSONObject) -> Unit {
    val captureUserId = Global.USER_ID
    // Null when there is no activity, the label is blank, or the activity shows another channel;
    // the session id and the visit are then null too.
    val room = VoiceRoomActivity.instance
        ?.takeIf { activity ->
            !requestChatROomLabelId.isNullOrBlank() &&
                activity.channel == requestChatROomLabelId
        }
    // Checks the channel of voiceRoomInfo as well, since the info can differ from the activity's
    // channel; a blank session id becomes null.
    val captureLiveSessionId = room?.voiceRoomInfo
        ?.takeIf { it.channel == requestChatROomLabelId }
        ?.room_atmosphere
        ?.live_session_id
        ?.takeIf { it.isNotBlank() }
    // The snapshot is null unless the visit context's channel and user match the arguments.
    val captureVisit =
        room?.roomVisitContext?.snapshot(requestChatROomLabelId, captureUserId)
    return { eventName, properties ->
        val emit: (String) -> Unit = { visitId ->
            if (Global.USER_ID == captureUserId) {
                try {
                    // For org.json, putting a null value removes the key rather than storing null.
                    properties.put("zz_live_session_id", captureLiveSessionId)
                    properties.put("zz_room_visit_id", visitId)
                    SensorsDataAnalysis.trackBoth(eventName, properties)
                } catch (e: Exception) {
                }
            }
        }
        // With no visit the event is sent at once with an empty visit id; otherwise it runs
        // immediately if the visit is ready, or is queued until finish.
        if (captureVisit == null) emit("") else captureVisit.whenReady(emit)
    }
}
