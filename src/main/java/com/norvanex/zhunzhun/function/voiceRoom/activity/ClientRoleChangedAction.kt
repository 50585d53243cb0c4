/*
 * Handles an RTC client role change. It resets mic status and the user view, then queries the mic
 * queue one second later on the UI thread. When the old role was broadcaster, it also posts the
 * finish-to-comment event.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ThreadUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import io.agora.rtc2.Constants

internal class ClientRoleChangedAction(
    private val activity: VoiceRoomActivity,
    private val oldRole: Int,
    private val newRole: Int,
) : () -> Unit {
    override fun invoke() {
        activity.mic_status = -1
        activity.resetUserView()

        // The query is delayed 1000 ms and runs after the reset above.
        ThreadUtils.runOnUiThreadDelayed({
            VoiceRoomManager.queryMicQueue(activity.expert_id, activity.channel)
        }, 1000)

        // Leaving the broadcaster role finishes the chat
        if (oldRole == Constants.CLIENT_ROLE_BROADCASTER) {
            EventBus.getDefault().post(AnyEvent("EVENT_FINISH_TO_COMMENT"))
        }
    }
}
