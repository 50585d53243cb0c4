/*
 * Renews the Agora token from the fetched RtcTokenBean. When a mic is needed, it plays a ringtone
 * whose completion task switches to broadcaster. Otherwise it sets the audience role at once.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.bean.RtcTokenBean
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import io.agora.rtc2.Constants

class SetRtcRoleRenewToken(
    private val bean: RtcTokenBean,
    private val isNeedMic: Boolean,
    private val activity: VoiceRoomActivity,
    private val channelName: String
) : () -> Unit {
    override fun invoke() {
        // 设置agora token
        AgoraVoiceManager.renewToken(bean.data.agora_access_token)
        // The token is renewed before either branch, so any role change follows the renewal.
        if (isNeedMic) {
            activity.playRingtone(SetRtcRoleRingtoneDone(channelName, activity))
        } else {
            AgoraVoiceManager.setClientRole(Constants.CLIENT_ROLE_AUDIENCE, channelName, activity.vc_id)
        }
    }
}
