/*
 * Handles the server's reply to one sent message, identified by its local request id. On success
 * it stores the server message id and the AI-skipped flag on the pending send. Blocked or
 * high-risk content, and any failure, removes the pending send and its local messages and shows a
 * notice. A skipped AI reply removes only the AI placeholder.
 */
package com.norvanex.zhunzhun.function.aiComfort

import com.norvanex.zhunzhun.function.aiComfort.bean.AiComfortSendResult
import com.norvanex.zhunzhun.utils.HttpUtils

private class SendMessageCallback(
    private val pending: AiComfortChatDialog.PendingSend,
    private val dialog: AiComfortChatDialog,
    private val requestId: String
) : HttpUtils.HttpCallbackNew {

    override fun onSuccess(data: Any?) {
        // A reply whose data is not an AiComfortSendResult is handled as a failure.
        val result = data as? AiComfortSendResult ?: run {
            onFail(-1, "empty data")
            return
        }
        // A user_message_id of 0 or less falls back to message_id.
        val serverUserMessageId = result.user_message_id.takeIf { it > 0L } ?: result.message_id
        pending.userMessage.message_id = serverUserMessageId
        pending.userMessageId = serverUserMessageId
        pending.aiSkipped = result.ai_skipped
        if (result.risk_mode.equals("blocked", ignoreCase = true) || result.risk_level.equals("high", ignoreCase = true)) {
            dialog.pendingSends.remove(requestId)
            dialog.messages.removeAll { it.localId == requestId }
            dialog.renderMessages()
            dialog.showStatus("这段内容暂时无法发送，请换一种说法")
        } else if (result.ai_skipped) {
            dialog.pendingSends.remove(requestId)
            dialog.messages.remove(pending.pendingAi)
            dialog.renderMessages()
        }
        // This runs after every successful reply, including the blocked and skipped cases.
        dialog.scheduleFallbackRefreshIfNeeded()
    }

    override fun onFail() {
        onFail(-1, null)
    }

    override fun onFail(code: Int, info: String?) {
        dialog.pendingSends.remove(requestId)
        dialog.messages.removeAll { it.localId == requestId }
        dialog.renderMessages()
        dialog.showStatus("发送失败，请重试")
    }

    /**
     * An expired login closes the dialog without clearing the pending send.
     */
    override fun onLoginExpired() {
        dialog.dismiss()
    }
}
