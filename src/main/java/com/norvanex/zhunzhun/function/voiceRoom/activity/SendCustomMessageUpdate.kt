/*
 * Runs after a custom message is sent. It hides the input and clears the menu's edit text in every
 * case. When isNeedUpdateList is true, it also appends the message to the chat list and later
 * scrolls that list to the bottom.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.blankj.utilcode.util.ThreadUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.view.ChatroomMessagesView
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomPrimaryMenuView

class SendCustomMessageUpdate(
    private val activity: VoiceRoomActivity,
    private val isNeedUpdateList: Boolean,
    private val message: CimHistoryRecordResp.DataBean
) : () -> Unit {
    override fun invoke() {
        activity.hideInput()
        activity.findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view)
            .clearEditText()
        if (!this.isNeedUpdateList) {
            return
        }
        activity.findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view)
            .addData(this.message)
        // The scroll is posted 500 ms later on the UI thread, and the chat view is looked up again
        // at that point rather than reusing the earlier lookup.
        ThreadUtils.runOnUiThreadDelayed({
            activity.findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view)
                .scrollToBottom()
        }, 500L)
    }
}
