/*
 * Runs after the enter-room message is sent. It appends that message to the chat list and then
 * adds its sender to the room's user list. The new user entry is passed to the list together with
 * the activity's current voicingUserId.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.view.ChatroomMessagesView
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomUserListView
import com.norvanex.zhunzhun.utils.Global

class SendEnterVoiceRoomUpdate(
    private val activity: VoiceRoomActivity,
    private val bean: CimHistoryRecordResp.DataBean
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view)
            .addData(this.bean)
        // The user entry takes its id from the message's s_id and its nickname from the message.
        val info = VoiceRoomInfoBean.DataBean.UserList().apply {
            user_id = this@SendEnterVoiceRoomUpdate.bean.s_id
            nickname = this@SendEnterVoiceRoomUpdate.bean.nickname
            // The avatar is taken from Global.USER_AVATAR rather than from the message, so the
            // entry shows whatever that global holds when this runs.
            avatar = Global.USER_AVATAR
        }
        activity.findViewById<VoiceRoomUserListView>(R.id.user_recycler_view)
            .addData(info, activity.voicingUserId)
    }
}
