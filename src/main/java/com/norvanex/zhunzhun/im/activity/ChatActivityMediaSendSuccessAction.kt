/*
 * Marks the media message at a captured list position as sent and refreshes its row. Only on a
 * first send does it also smoothly scroll the list to the last item.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.R
import androidx.recyclerview.widget.RecyclerView

internal class ChatActivityMediaSendSuccessAction(
    private val isResend: Boolean,
    private val activity: ChatActivity,
    private val pos: Int,
) : () -> Unit {
    override fun invoke() {
        if (!isResend) {
            val messageBean = activity.messages[pos] as MessageBean
            messageBean.sendingState = MessageBean.SENDING_SUCCESS
            activity.messageAdapter.notifyItemChanged(pos)
            // Resends skip this scroll, so retrying an older message leaves the list where it is.
            activity.findViewById<RecyclerView>(R.id.messageRecyclerView)
                .smoothScrollToPosition(activity.messages.size - 1)
        } else {
            val messageBean = activity.messages[pos] as MessageBean
            messageBean.sendingState = MessageBean.SENDING_SUCCESS
            activity.messageAdapter.notifyItemChanged(pos)
        }
    }
}
