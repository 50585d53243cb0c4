/*
 * Does what the normal-voice click does, but also passes the private voice chat type. It clears
 * the living float view flag first, then launches VoiceRoomSelectActivity with the room info as
 * Gson JSON.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.google.gson.Gson
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomSelectActivity
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.VoiceChatType

internal class ClickPrivateVoice(val voiceRoomActivity: VoiceRoomActivity) : () -> Unit {
    override fun invoke() {
        voiceRoomActivity.isOpenLivingFloatView = false
        VoiceRoomSelectActivity.launch(
            voiceRoomActivity,
            Gson().toJson(voiceRoomActivity.voiceRoomInfo),
            VoiceChatType.TYPE_VOICE_CHAT_PRIVATE
        )
    }
}
