/*
 * Handles one custom Agora RTM message for the direct voice chat screen. The payload is parsed as
 * a JSON Message envelope, and its message_content is parsed again into a bean picked by the
 * event's custom type. The activity's RTC role is then switched when that bean names the current
 * user.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.function.voiceRoom.bean.HangUpVoiceBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.ReceiveVoiceBean
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.Global

import io.agora.rtm.MessageEvent

class AgoraMessageEventHandler(private val event: MessageEvent, private val activity: DirectVoiceChatActivity) : () -> Unit {
    override fun invoke() {
        // 处理 agora 收到的自定义消息
        var byteData = event.message.data as String
        // An empty payload is dropped before any JSON parsing, and custom types other than the two
        // below fall through to the empty else branch.
        if (byteData.isEmpty()) return
        val customType = event.customType
        when (customType) {
            "ReceiveVoiceChat" -> {
                val message = Global.gson.fromJson(byteData, Message::class.java)
                if (message.message_content.isEmpty()) return
                val receiveVoiceBean = Global.gson.fromJson(message.message_content, ReceiveVoiceBean::class.java)
                // The call id is stored on the activity for every receive message, even one aimed
                // at another user.
                activity.vc_id = receiveVoiceBean.vc_id
                if (receiveVoiceBean.user_id == Global.USER_ID) {
                    activity.setRtcRole(activity.channel, true)
                }
            }
            "HangupVoice" -> {
                // 挂断消息指向当前用户时切换为观众角色
                val message = Global.gson.fromJson(byteData, Message::class.java)
                if (message.message_content.isEmpty()) return
                val hangUpVoiceBean = Global.gson.fromJson(message.message_content, HangUpVoiceBean::class.java)
                if (hangUpVoiceBean.user_id == Global.USER_ID) {
                    activity.setRtcRole(Global.AGORA_CHANNEL_NAME, false)
                }
            }
            else -> {
            }
        }
    }
}
