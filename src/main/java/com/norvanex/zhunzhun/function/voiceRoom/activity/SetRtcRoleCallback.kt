/*
 * Callback that renews the Agora RTC token taken from a token response, then sets the client role
 * on the channel: broadcaster when a microphone is needed, audience otherwise.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.bean.RtcTokenBean
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import io.agora.rtc2.Constants

/**
 * isNeedMic only picks the role; setClientRole receives channelName and activity.vc_id in both
 * branches.
 */
internal class SetRtcRoleCallback(private val tokenBean: RtcTokenBean, private val isNeedMic: Boolean, private val channelName: String, private val activity: DirectVoiceChatActivity): () -> Unit {
    override fun invoke() {
        val token = tokenBean.data.agora_access_token
        AgoraVoiceManager.renewToken(token)
        // Role 1 speaks on the channel, role 2 only listens
        if (isNeedMic) {
            AgoraVoiceManager.setClientRole(Constants.CLIENT_ROLE_BROADCASTER, channelName, activity.vc_id)
        } else {
            AgoraVoiceManager.setClientRole(Constants.CLIENT_ROLE_AUDIENCE, channelName, activity.vc_id)
        }
    }
}
