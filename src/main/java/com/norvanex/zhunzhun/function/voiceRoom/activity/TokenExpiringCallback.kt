/*
 * Applies a refreshed RTC token. When the response is non-null, its app id, access token and
 * channel name replace the values in Global and are saved with SPUtils under the matching keys.
 * The new token is then handed to AgoraVoiceManager.renewToken. A null response changes nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.bean.RtcTokenBean
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

class TokenExpiringCallback(private val activity: DirectVoiceChatActivity) : (RtcTokenBean?) -> Unit{
    override fun invoke(rtcBean: RtcTokenBean?) {
        rtcBean?.let{
            Global.AGORA_APP_ID = rtcBean.data.agora_app_id
            Global.AGORA_ACCESS_TOKEN = rtcBean.data.agora_access_token
            Global.AGORA_CHANNEL_NAME = rtcBean.data.agora_channel_name

            SPUtils.putString(activity, Global.AGORA_APP_ID_KEY, rtcBean.data.agora_app_id)
            SPUtils.putString(activity, Global.AGORA_ACCESS_TOKEN_KEY, rtcBean.data.agora_access_token)
            SPUtils.putString(activity, Global.AGORA_CHANNEL_NAME_KEY, rtcBean.data.agora_channel_name)
            // 用新的 token 续期 rtc
            AgoraVoiceManager.renewToken(Global.AGORA_ACCESS_TOKEN)

        }
    }

}
