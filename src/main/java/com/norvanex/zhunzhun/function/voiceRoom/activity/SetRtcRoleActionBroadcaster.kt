package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager

class SetRtcRoleActionBroadcaster(private val channelName: String) : () -> Unit {
    override fun invoke() {
        // Sets role 1 without vc_id, unlike SetRtcRoleRingtoneDone.
        AgoraVoiceManager.setClientRole(1, channelName)
    }
}
