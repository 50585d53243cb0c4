package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager

class SetRtcRoleActionAudience(private val channelName: String) : () -> Unit {
    override fun invoke() {
        // Sets role 2 without vc_id, unlike SetRtcRoleAudience.
        AgoraVoiceManager.setClientRole(2, channelName)
    }
}
