/*
 * Finds a text message by its id rather than by list position and marks it as failed to send.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.im.bean.MessageBean

internal class ChatActivityTextSendFailAction(
    private val activity: ChatActivity,
    private val messageId: Long,
) : () -> Unit {
    override fun invoke() {
        activity.updateSendingStateByMessageId(messageId, MessageBean.SENDING_RTM_FAIL)
    }
}
