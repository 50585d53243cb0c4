/*
 * Completion task handed to playRingtone that switches the RTC role to broadcaster on the channel
 * with the activity's current vc_id.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import io.agora.rtc2.Constants

class SetRtcRoleRingtoneDone(
    private val channelName: String,
    private val activity: VoiceRoomActivity
) : () -> Unit {
    override fun invoke() {
        AgoraVoiceManager.setClientRole(Constants.CLIENT_ROLE_BROADCASTER, channelName, activity.vc_id)
    }
}
