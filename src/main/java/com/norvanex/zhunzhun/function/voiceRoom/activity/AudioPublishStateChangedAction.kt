/*
 * Action that, when run, finds the primary menu view and marks the mic as on for every publish
 * state except 3. It does nothing if the view is absent.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomPrimaryMenuView

internal class AudioPublishStateChangedAction(
    private val voiceRoomActivity: VoiceRoomActivity,
    private val newState: Int
) : () -> Unit {
    override fun invoke() {
        voiceRoomActivity.findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view)
            ?.setMicStatus(newState != 3)
    }
}
