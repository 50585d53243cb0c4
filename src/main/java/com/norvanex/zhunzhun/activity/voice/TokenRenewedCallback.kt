/*
 * Applies a renewed RTC token. It updates the app id, access token and channel name in Global,
 * saves the same three values through SPUtils under their matching keys, and then hands the new
 * token to AgoraVoiceManager.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.bean.RtcTokenBean
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

/** 获取新的rtcToken成功 */
internal class TokenRenewedCallback(
        private val activity: VoiceChatActivity
) : (RtcTokenBean?) -> Unit {

        override fun invoke(bean: RtcTokenBean?) {
                // A null bean does nothing, so both Global and the saved values keep the old
                // token.
                bean?.let {
                        Global.AGORA_APP_ID = it.data.agora_app_id
                        Global.AGORA_ACCESS_TOKEN = it.data.agora_access_token
                        Global.AGORA_CHANNEL_NAME = it.data.agora_channel_name
                        SPUtils.putString(activity, Global.AGORA_APP_ID_KEY, it.data.agora_app_id)
                        SPUtils.putString(
                                activity,
                                Global.AGORA_ACCESS_TOKEN_KEY,
                                it.data.agora_access_token
                        )
                        SPUtils.putString(
                                activity,
                                Global.AGORA_CHANNEL_NAME_KEY,
                                it.data.agora_channel_name
                        )
                        // Called last and reads the Global field that was just set, so Agora
                        // receives the same token that was stored.
                        AgoraVoiceManager.renewToken(Global.AGORA_ACCESS_TOKEN)
                }
        }
}
