/*
 * Shows the voice invite dialog for the held message when run, but only while the activity's
 * mic_status is -2 or -1.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.im.bean.Message

class InviteDialogTaskRun(
    private val activity: VoiceRoomActivity,
    private val message: Message
) : () -> Unit {
    override fun invoke() {
        if (activity.mic_status == -2 || activity.mic_status == -1) {
            activity.showInviteVoiceDialog(this.message)
        }
    }
}
