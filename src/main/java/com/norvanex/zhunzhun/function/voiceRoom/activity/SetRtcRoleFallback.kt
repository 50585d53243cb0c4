/*
 * Fallback that sets the RTC client role to audience on the channel with the activity's vc_id, the
 * same call that SetRtcRoleAudience makes.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import io.agora.rtc2.Constants

class SetRtcRoleFallback(
    private val channelName: String,
    private val activity: VoiceRoomActivity
) : () -> Unit {
    override fun invoke() {
        AgoraVoiceManager.setClientRole(Constants.CLIENT_ROLE_AUDIENCE, channelName, activity.vc_id)
    }
}
