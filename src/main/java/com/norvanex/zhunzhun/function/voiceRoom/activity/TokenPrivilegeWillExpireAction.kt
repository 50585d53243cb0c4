/*
 * Takes a new RTC token response and stores the app id, token and channel name through
 * Global.setAgoraData. It then renews the engine token with the same token. A null bean does
 * nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.bean.RtcTokenBean
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.utils.Global

internal class TokenPrivilegeWillExpireAction(
    private val activity: VoiceRoomActivity,
) : (RtcTokenBean?) -> Unit {
    override fun invoke(bean: RtcTokenBean?) {
        bean?.let {
            Global.setAgoraData(
                activity,
                it.data.agora_app_id,
                it.data.agora_access_token,
                it.data.agora_channel_name,
            )
            AgoraVoiceManager.renewToken(it.data.agora_access_token)
        }
    }
}
