/*
 * Runs after a channel join succeeds. It adds the room notice as an announcement and sends the
 * enter message. It then reports the user-enter channel action with the join's uid, the user id,
 * vc_id and the prepared generation.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.ChannelAction
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.view.ChatroomMessagesView

internal class JoinChannelSuccessAction(
    private val activity: VoiceRoomActivity,
    private val channel: String?,
    private val uid: Int,
    private val enterUserId: String,
    private val enterGeneration: Long,
) : () -> Unit {
    override fun invoke() {
        activity.voiceRoomInfo?.notice?.let { notice ->
            if (!activity.atomicAddAnnouncement.get()) {
                activity.findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view)
                    .addAnnouncementMsg(notice)
                activity.sendEnterVoiceRoom()
                activity.atomicAddAnnouncement.set(true)
            }
        }
        // channel.toString() turns a null channel into the text "null".
        VoiceRoomManager.userChannelAction(
            activity,
            channel.toString(),
            uid,
            ChannelAction.USER_ENTER_CHANNEL,
            enterUserId,
            activity.vc_id,
            preparedEnterGeneration = enterGeneration,
        )
    }
}
