/*
 * Switches the Agora RTC client to the audience role on the given channel, using the setClientRole
 * overload that takes no vc_id.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import io.agora.rtc2.Constants

class SetRtcRoleActionAudience(private val channelName: String) : () -> Unit {
    override fun invoke() {
        AgoraVoiceManager.setClientRole(Constants.CLIENT_ROLE_AUDIENCE, channelName)
    }
}
