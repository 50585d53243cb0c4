/*
 * Runs after the local user joins the RTC channel. It marks the join, records the uid and reports
 * the channel entry to VoiceRoomManager. The success lambda sends the enter-room message, joins
 * the mic queue and closes the loading dialog only once the shared loginTask counter has reached
 * 2. The failure lambda opens the result screen with code 5.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.ChannelAction
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.EnterMicQueueType
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.VoiceChatType
import com.norvanex.zhunzhun.function.voiceRoom.utils.VoiceRoomChatManager
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global

class JoinChannelSuccessCallback(private val activity: DirectVoiceChatActivity, private val uid: Int, private val channel: String?) :
    OnActivityEnable {
    override fun callback() {
        DirectVoiceChatActivity.vc_state = DirectVoiceChatActivity.vc_user_join_success
        // If another task has already raised loginTask from 0 to 1, this increment brings it to 2
        // and the check below passes. If not, it stays at 1, and the room message and mic queue
        // step are skipped.
        activity.loginTask.getAndIncrement()
        activity.agoraUid = uid
        // A null channel skips the entry report entirely, so neither lambda runs.
        channel?.let { channelName ->
            VoiceRoomManager.userChannelAction(activity, channelName, activity.agoraUid, ChannelAction.USER_ENTER_CHANNEL, Global.USER_ID, activity.vc_id, {

                if (activity.loginTask.get() >= 2) {

                    // 发送进入语音房间消息
                    VoiceRoomChatManager.sendEnterVoiceRoom(channelName,
                        {
                        }, { _, _ ->
                        })

                    // 上麦并关闭 loading
                    VoiceRoomManager.enterMicQueue(channelName, channelName, EnterMicQueueType.TYPE_ENTER_MIC_QUEUE, VoiceChatType.TYPE_VOICE_CHAT_PRIVATE)
                    DialogUtils.dismissLoadingDialog()
                }

            }, {
                activity.goToVoiceResultActivity(
                    5, DirectVoiceChatActivity.getTimeString(
                        DirectVoiceChatActivity.taskCount
                    )
                )
            })
        }
    }
}
