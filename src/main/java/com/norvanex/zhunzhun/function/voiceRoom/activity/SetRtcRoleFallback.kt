package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager

class SetRtcRoleFallback(
    private val channelName: String,
    private val activity: VoiceRoomActivity
) : () -> Unit {
    override fun invoke() {
        // Same as SetRtcRoleAudience: sets role 2 with vc_id.
        AgoraVoiceManager.setClientRole(2, channelName, activity.vc_id)
    }
}
