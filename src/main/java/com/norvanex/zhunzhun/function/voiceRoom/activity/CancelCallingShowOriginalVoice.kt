/*
 * When run, looks up the room's primary menu view and restores its original voice view, passing
 * the activity's free-voice-chat flag.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomPrimaryMenuView

internal class CancelCallingShowOriginalVoice(val voiceRoomActivity: VoiceRoomActivity) : () -> Unit{
    override fun invoke() {
        val view =
            voiceRoomActivity.findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view)
        view.showOriginalVoiceView(voiceRoomActivity.isFreeVoiceChat)
    }
}
