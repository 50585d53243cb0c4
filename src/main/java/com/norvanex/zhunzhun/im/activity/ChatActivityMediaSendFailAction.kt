/*
 * Marks the message at a list position captured at construction as failed to send, then rebinds
 * that row.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.im.bean.MessageBean

internal class ChatActivityMediaSendFailAction(
    private val activity: ChatActivity,
    private val pos: Int,
) : () -> Unit {
    override fun invoke() {
        val messageBean = activity.messages[pos]
        messageBean.sendingState = MessageBean.SENDING_RTM_FAIL
        activity.messageAdapter.notifyItemChanged(pos)
    }
}
