/*
 * Dispatches one RTM channel message to the voice room activity according to its custom type. The
 * payload text is parsed per type with the shared Gson instance. The result updates the chat list,
 * user list, room title, mic queue, RTC role or voice chat state on the activity. Many branches
 * act only when an ID in the payload matches Global.USER_ID, so messages meant for other users are
 * dropped. A custom type that matches no branch does nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChangeRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.ForbidChatBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.HangUpVoiceBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.ReceiveVoiceBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.view.ChatroomMessagesView
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomPrimaryMenuView
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomUserListView
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import io.agora.rtm.MessageEvent

internal class VoiceRoomMessageEventHandler(
    private val event: MessageEvent,
    private val voiceRoomActivity: VoiceRoomActivity
) : () -> Unit {
    override fun invoke() {
        // A payload that is not a String throws ClassCastException here. An empty string stops
        // handling before any parsing.
        val msg = event.message.data as String
        if (msg.isEmpty()) {
            return
        }
        val recieveMsg: CimHistoryRecordResp.DataBean
        when (event.customType) {
            "Message", "RewardSystemMsg" -> {
                recieveMsg = Global.gson.fromJson(
                    msg,
                    CimHistoryRecordResp.DataBean::class.java
                )
                // Messages of unknown type are dropped and never reach the chat list.
                if (recieveMsg.message_type == Message.UNKNOWN_MESSAGE) {
                    return
                }
                // Images with review_status 0 are held back instead of shown. Each is stored with
                // the chat list size at arrival, for example 12 when 12 messages are listed.
                if (recieveMsg.message_type == Message.TYPE_IMG && recieveMsg.review_status == 0) {
                    val data =
                        voiceRoomActivity.findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).dataList
                    voiceRoomActivity.imageReviewList.add(
                        CimHistoryRecordResp.CimImageReviewMessage(
                            data.size, recieveMsg
                        )
                    )

                } else {
                    // Every other message, including images with any nonzero review_status, is
                    // appended to the chat list directly.
                    voiceRoomActivity.findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view)
                        .addData(recieveMsg)
                }
            }

            "EnterChannel" -> {
                // A join is handled twice: it becomes a chat line with its type forced to the
                // enter-channel type, and it becomes a user list entry built from s_id, avatar and
                // nickname, passed along with voicingUserId.
                recieveMsg = Global.gson.fromJson(msg, CimHistoryRecordResp.DataBean::class.java)
                recieveMsg.message_type = Message.TYPE_ENTER_CHANNEL
                val userList = VoiceRoomInfoBean.DataBean.UserList()
                userList.user_id = recieveMsg.s_id
                userList.avatar = recieveMsg.avatar
                userList.nickname = recieveMsg.nickname
                voiceRoomActivity.findViewById<VoiceRoomUserListView>(R.id.user_recycler_view)
                    .addData(userList, voiceRoomActivity.voicingUserId)
                voiceRoomActivity.findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view)
                    .addData(recieveMsg)
            }

            "ChangeRoomInfo" -> {
                // Title and notice are copied only when voiceRoomInfo is loaded; otherwise the
                // message is ignored. Only the title is pushed to the view.
                val changeRoomInfo = Global.gson.fromJson(msg, ChangeRoomInfo::class.java)
                voiceRoomActivity.voiceRoomInfo?.let {
                    it.title = changeRoomInfo.title
                    it.notice = changeRoomInfo.notice
                    voiceRoomActivity.findViewById<TextView>(R.id.tv_room_name)?.text =
                        it.title
                }
            }

            "BlockUser" -> {
                // Here the payload is the plain blocked user ID, not JSON. For the current user,
                // cancelMicQueue runs for the channel before the dialog opens, and confirming the
                // dialog closes the room.
                if (msg != Global.USER_ID) {
                    return
                }
                VoiceRoomManager.cancelMicQueue(voiceRoomActivity.channel)
                DialogUtils.showTipsDialog(voiceRoomActivity,BlockedUserDialogCallback(voiceRoomActivity) ,"你已被拉黑，无法进入直播间", null, "提示")
            }

            "AutoWelcome" -> {
                recieveMsg = Global.gson.fromJson(msg, CimHistoryRecordResp.DataBean::class.java)
                // A welcome is shown only to the user named in s_id. It is shown as plain text,
                // and its content is passed to reportAutoWelcome.
                if (recieveMsg.s_id != Global.USER_ID) {
                    return
                }
                recieveMsg.message_type = Message.TYPE_TEXT
                voiceRoomActivity.findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view)
                    .addData(recieveMsg)
                voiceRoomActivity.reportAutoWelcome(recieveMsg.message_content)
            }

            "ReceiveVoiceChat" -> {
                // The payload is a Message whose message_content holds a second JSON document.
                // Empty content stops handling before the inner parse.
                val receiveVoiceChatBean = Global.gson.fromJson(msg, Message::class.java)
                if (receiveVoiceChatBean.message_content.isEmpty()) {
                    return
                }
                val receiveVoiceBean = Global.gson.fromJson(
                    receiveVoiceChatBean.message_content,
                    ReceiveVoiceBean::class.java
                )
                voiceRoomActivity.updateVoiceStatus(receiveVoiceBean)
            }

            "InviteVoice" -> {
                val inviteVoiceMsg = Global.gson.fromJson(msg, Message::class.java)
                // The invite dialog opens only for the addressed user, and only while mic_status
                // is -1 or -2.
                if (inviteVoiceMsg.user_id == Global.USER_ID && (voiceRoomActivity.mic_status == -1 || voiceRoomActivity.mic_status == -2))
                    voiceRoomActivity.showInviteVoiceDialog(inviteVoiceMsg)
            }

            "ReceiveTimeout" -> {
                // The timeout is handed to safeRunOnUiThread instead of running inline.
                // ReceiveTimeoutAction compares msg with the user ID itself.
                voiceRoomActivity.safeRunOnUiThread(
                    ReceiveTimeoutAction(msg, voiceRoomActivity)
                )
            }

            "HangupVoice" -> {
                // Uses the same two-level JSON as ReceiveVoiceChat.
                val hangupVoiceMsg = Global.gson.fromJson(msg, Message::class.java)
                if (hangupVoiceMsg.message_content.isEmpty()) {
                    return
                }
                val hangUpVoiceBean: HangUpVoiceBean = Global.gson.fromJson(
                    hangupVoiceMsg.message_content,
                    HangUpVoiceBean::class.java
                )
                // For the current user, the RTC role is set with false on the global channel name.
                // The toast appears only when is_active_hangup is true.
                if (hangUpVoiceBean.user_id == Global.USER_ID) {
                    voiceRoomActivity.setRtcRole(Global.AGORA_CHANNEL_NAME, false)
                    if (hangUpVoiceBean.is_active_hangup)
                        ToastUtils.showLong("老师已挂断连麦")
                }
            }

            "ForbidChat" -> {// 禁止语音聊天
                val forbidChatMsg = Global.gson.fromJson(msg, Message::class.java)
                if (forbidChatMsg.message_content.isEmpty()) {
                    return
                }
                val forbidChatBean =
                    Global.gson.fromJson(forbidChatMsg.message_content, ForbidChatBean::class.java)
                // Only the addressed user's menu is updated, with is_forbid passed to
                // enableVoiceChat.
                if (forbidChatBean.user_id == Global.USER_ID) {
                    voiceRoomActivity.findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view)
                        .enableVoiceChat(forbidChatBean.is_forbid)
                }
            }

            "NotifyNextUserVoice" -> {// 通知下一位用户上麦
                // The payload is a queue entry passed to initUserView with no user ID check in
                // this branch.
                val vcQueueBean = Global.gson.fromJson(msg, VCQueueBean.DataBean::class.java)
                voiceRoomActivity.initUserView(vcQueueBean)
            }

            "UpdateVoiceQueue" -> {// 刷新队列
                // This message carries no data used here. The queue is simply queried again for
                // expert_id and channel.
                VoiceRoomManager.queryMicQueue(
                    voiceRoomActivity.expert_id,
                    voiceRoomActivity.channel
                )
            }

            "UpdateImageReview" -> {// 更新图片审核状态
                // The review result is not parsed here. The raw payload is posted on EventBus
                // under EVENT_UPDATE_IMAGE_REVIEW_RESULT for subscribers.
                EventBus.getDefault().post(AnyEvent("EVENT_UPDATE_IMAGE_REVIEW_RESULT", msg))
            }
            "DisbandVoiceRoom" -> {
                voiceRoomActivity.disbandVoiceRoom()
            }
            "CancelVoice"->{
                // user_id is converted to a string before it is compared with voicingUserId. Only
                // a cancel for the user now voicing triggers the parameterless queue query.
                if(Global.gson.fromJson(msg, VCQueueBean.DataBean::class.java).user_id.toString() != voiceRoomActivity.voicingUserId)
                    return
                VoiceRoomManager.queryMicQueue()
            }
        }
    }

}
