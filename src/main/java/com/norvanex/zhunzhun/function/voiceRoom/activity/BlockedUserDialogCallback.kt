/*
 * Callback for the blocked-user tips dialog. Confirm finishes the voice room activity and removes
 * its task, while cancel and close do nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.utils.DialogUtils

class BlockedUserDialogCallback(
    private val voiceRoomActivity: VoiceRoomActivity
) : DialogUtils.Companion.DialogClickCallback {
    override fun onConfirm() {
        voiceRoomActivity.finishAndRemoveTask()
    }

    override fun onCancel() {
    }

    override fun directlyClose() {
    }
}
