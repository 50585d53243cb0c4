/*
 * Marks a voice message, found by id, as sent, passing true as the third argument only when it is
 * not a resend.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.im.bean.MessageBean

internal class ChatActivityVoiceSendSuccessAction(
    private val activity: ChatActivity,
    private val messageId: Long,
    private val isResend: Boolean,
) : () -> Unit {
    override fun invoke() {
        activity.updateSendingStateByMessageId(messageId, MessageBean.SENDING_SUCCESS, !isResend)
    }
}
