/*
 * Sets the RTC client role to audience on the channel and passes the activity's vc_id, which is
 * read when the task runs, not when it is created.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import io.agora.rtc2.Constants

class SetRtcRoleAudience(
    private val channelName: String,
    private val activity: VoiceRoomActivity
) : () -> Unit {
    override fun invoke() {
        AgoraVoiceManager.setClientRole(Constants.CLIENT_ROLE_AUDIENCE, channelName, activity.vc_id)
    }
}
