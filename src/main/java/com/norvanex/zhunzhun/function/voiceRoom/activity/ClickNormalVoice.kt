/*
 * Clears the activity's living float view flag, then opens VoiceRoomSelectActivity with the
 * current room info serialized to JSON by Gson and no chat type.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.google.gson.Gson
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomSelectActivity

internal class ClickNormalVoice(val voiceRoomActivity: VoiceRoomActivity) : () -> Unit {
    override fun invoke() {
        voiceRoomActivity.isOpenLivingFloatView = false
        VoiceRoomSelectActivity.launch(voiceRoomActivity, Gson().toJson(voiceRoomActivity.voiceRoomInfo))
    }

}
