/*
 * Echoes each record returned after a successful reward into the room. Each record is shown in the
 * local chat list, published on the activity's channel as a custom message, and followed by a call
 * to sendUnknownMessage. Reward-system records are first filled with the parsed reward payload and
 * the current user's name and avatar. Closing the popup resets the window's soft input mode.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.annotation.SuppressLint
import android.view.WindowManager
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.messageExtra.LiveRewardSystemBean
import com.norvanex.zhunzhun.customview.RewardItemPopupWin
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.view.ChatroomMessagesView
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.Global
import io.agora.rtm.PublishOptions
import io.agora.rtm.RtmConstants

class RewardCallbackImpl(val voiceRoomActivity: VoiceRoomActivity) :
    RewardItemPopupWin.RewardCallBack {
    override fun onRewardSuccess(
        reward_name: String,
        isContinueSend: Int,
        dataList: ArrayList<CimHistoryRecordResp.DataBean>?
    ) {
        // A null list means there is nothing to show or publish.
        dataList ?: return
        // The try wraps the whole loop, so an exception on one record skips its remaining steps
        // and all later records. Malformed message_content JSON is one such case.
        try {
            dataList.forEach {
                if (it.message_type == Message.TYPE_VOICE_ROOM_REWARD_SYSTEM) {
                    it.liveRewardSystemBean =
                        Global.gson.fromJson(it.message_content, LiveRewardSystemBean::class.java)
                    it.nickname = Global.USER_NAME
                    it.avatar = Global.USER_AVATAR
                }
                // Every record gets a fresh, empty extra-info object before it is shown and
                // serialized.
                it.cim_extra_info = CimHistoryRecordResp.CimExtraInfo()

                voiceRoomActivity.findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view)
                    .addData(
                        it
                    )

                // Both outcomes go to no-op callbacks, so neither a success nor a failed publish
                // changes anything here.
                AgoraChatManager.sendCustomTypeMessage(
                    voiceRoomActivity.channel,
                    Global.gson.toJson(it),
                    PublishOptions().apply {
                        this.channelType = RtmConstants.RtmChannelType.MESSAGE
                        this.customType = "RewardSystemMsg"
                    }, RewardSuccessEmptyCallback, RewardErrorCallback
                )

                voiceRoomActivity.sendUnknownMessage()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @SuppressLint("WrongConstant")
    override fun dismiss() {
        voiceRoomActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
