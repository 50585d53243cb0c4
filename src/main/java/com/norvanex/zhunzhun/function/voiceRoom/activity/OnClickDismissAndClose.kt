/*
 * When invoked, dismisses the given dialog first and then closes the voice room page.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import androidx.appcompat.app.AlertDialog

class OnClickDismissAndClose(
    private val dialog: AlertDialog,
    private val activity: VoiceRoomActivity
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        activity.closePage()
    }
}
