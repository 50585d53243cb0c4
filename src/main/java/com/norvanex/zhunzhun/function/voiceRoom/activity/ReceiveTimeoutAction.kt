/*
 * Action for a receive-timeout signal. Only when the content equals the current user's ID does it
 * reset the user view, toast that the teacher did not answer, and close the private chat dialog.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomDialogUtils
import com.norvanex.zhunzhun.utils.Global

internal class ReceiveTimeoutAction(
    private val content: String,
    private val voiceRoomActivity: VoiceRoomActivity
) : () -> Unit {
    override fun invoke() {
        if (content == Global.USER_ID) {
            voiceRoomActivity.resetUserView()
            ToastUtils.showLong("老师超时未接，请重试")
            VoiceRoomDialogUtils.dismissVoiceRoomPrivateChatDialog()
        }
    }
}
