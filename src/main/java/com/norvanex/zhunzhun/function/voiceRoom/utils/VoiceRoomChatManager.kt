/*
 * Builds and publishes this app's voice-room signalling messages over an Agora RTM message
 * channel. The string constants are the custom-type tags these messages carry. Each send method
 * fills a payload from the current user's fields in Global and serializes it with Global.gson. It
 * then sets PublishOptions to the MESSAGE channel type plus one tag and passes everything to
 * AgoraChatManager.sendCustomTypeMessage. Two of the methods wrap the callbacks so that the caller
 * gets back the object that was built, on success and on failure.
 */
package com.norvanex.zhunzhun.function.voiceRoom.utils

import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.HangUpVoiceBean
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import io.agora.rtm.ErrorInfo
import io.agora.rtm.PublishOptions
import io.agora.rtm.RtmConstants

/**
 * The string values, not the constant names, go into PublishOptions.customType, so editing a value
 * changes the tag that other clients see on the channel.
 */
object VoiceRoomChatManager {

    /**
     * 欢迎类型
     */
    const val AUTO_WELCOME_TYPE = "AutoWelcome"

    /**
     * 普通语音聊天请求
     */
    const val VOICE_CHAT_TYPE = "VoiceChat"

    /**
     * 私聊语音聊天请求
     */
    const val PRIVATE_VOICE_TYPE = "PrivateVoice"

    /**
     * 回执是否加入语音聊天
     */
    const val RECEIVE_VOICE_CHAT_TYPE = "ReceiveVoiceChat"

    /**
     * 拉黑
     */
    const val BLOCK_USER_TYPE = "BlockUser"

    /**
     * 禁言
     */
    const val FORBID_CHAT_TYPE = "ForbidChat"


    /**
     * 纯文本
     */
    const val PLAIN_TXT_TYPE = "Message"

    /**
     * 接受/拒绝/超时, 邀请语音聊天
     */
    const val INVITE_VOICE_TYPE = "InviteVoice"

    /**
     * 等待超时
     */
    const val RECEIVE_TIMEOUT ="ReceiveTimeout"

    /**
     * 更新语音队列
     */
    const val UPDATE_VOICE_QUEUE ="UpdateVoiceQueue"

    /**
     * 打赏系统消息
     */
    const val REWARD_SYSTEM_MSG ="RewardSystemMsg"

    /**
     * 更新头像审核状态
     */
    const val UPDATE_IMG_REVIEW ="UpdateImageReview"

    /**
     * 取消等待语音
     */
    const val CANCEL_VOICE_TYPE ="CancelVoice"

    /**
     * 挂断语音
     */
    const val HANGUP_VOICE_TYPE ="HangupVoice"

    /**
     * sendEnterVoiceRoom below publishes under this tag.
     */
    const val ENTER_CHANNEL_TYPE = "EnterChannel"

    /**
     * 刷新消息
     */
    const val REFRESH_MESSAGE_TYPE ="RefreshMessage"

    /**
     * 通知下一位用户语音
     */
    const val NOTIFY_NEXT_USER_VOICE_TYPE ="NotifyNextUserVoice"

    /**
     * 通知离开频道
     */
    const val LEAVE_CHANNEL_TYPE = "LeaveChannel"

    /**
     * 修改直播间信息
     */
    const val CHANGE_ROOM_INFO = "ChangeRoomInfo"

    /**
     * 解散直播间
     */
    const val DISBAND_VOICE_ROOM = "DisbandVoiceRoom"

    /*
     * 发送取消等待语音消息
     */
    fun sendCancelVoiceMsg(channelName: String, onSuccess:()->Unit, onFail:(ErrorInfo?)->Unit) {
        // Only the sender's identity is set here; no other DataBean fields are assigned before
        // serialization.
        val dataBean = VCQueueBean.DataBean()
        dataBean.user_id = Global.USER_ID
        dataBean.nickname = Global.USER_NAME
        dataBean.avatar = Global.USER_AVATAR

        val options = PublishOptions()
        // Every method in this object publishes with the MESSAGE channel type; only customType and
        // the JSON body differ.
        options.channelType = RtmConstants.RtmChannelType.MESSAGE
        options.customType = CANCEL_VOICE_TYPE

        AgoraChatManager.sendCustomTypeMessage(channelName, Global.gson.toJson(dataBean), options, onSuccess, onFail)
    }

    /**
     * 进入房间消息
     */
    fun sendEnterVoiceRoom(channelName: String,
                           onSuccess: (CimHistoryRecordResp.DataBean) -> Unit,
                           onFail: (CimHistoryRecordResp.DataBean, ErrorInfo?) -> Unit) {

        // The message is built before sending so that the same instance reaches both callbacks.
        // The caller can then show it or retry with it without rebuilding it.
        val msg = CimHistoryRecordResp.DataBean()
        msg.message_content = "进入直播间"
        msg.nickname = Global.USER_NAME
        msg.avatar = Global.USER_AVATAR
        // message_type travels inside the JSON body, while the RTM tag is set separately in
        // options.customType, so the two markers are independent.
        msg.message_type = Message.TYPE_ENTER_CHANNEL
        msg.s_id = Global.USER_ID

        val options = PublishOptions()
        options.channelType = RtmConstants.RtmChannelType.MESSAGE
        options.customType = ENTER_CHANNEL_TYPE

        // These lambdas adapt the plain RTM callbacks into the two-argument forms of this method,
        // capturing msg.
        AgoraChatManager.sendCustomTypeMessage(channelName, Global.gson.toJson(msg), options, {
            onSuccess(msg)
        }, {
            onFail(msg, it)
        })
    }

    /**
     * 发送挂断语音消息
     */
    fun sendHangupMsg(channelName: String, onSuccess: (Message) -> Unit, onFail: (Message, ErrorInfo?) -> Unit) {

        // The hang-up bean holds the user id and an empty second field.
        val hangUpVoiceBean = HangUpVoiceBean(Global.USER_ID, "")

        val msg = Message()
        msg.username = Global.USER_NAME
        // The bean is serialized into message_content and the whole Message is serialized again at
        // send time, so the payload is JSON that contains a JSON string.
        msg.message_content = Global.gson.toJson(hangUpVoiceBean)
        msg.avatar = Global.USER_AVATAR
        // The timestamp is taken when the message is built, which happens just before publishing.
        msg.date = DateUtils.getCurrentTime()
        msg.user_id = Global.USER_ID

        val options = PublishOptions()
        options.channelType = RtmConstants.RtmChannelType.MESSAGE
        options.customType = HANGUP_VOICE_TYPE

        AgoraChatManager.sendCustomTypeMessage(channelName, Global.gson.toJson(msg), options, {
            onSuccess(msg)
        }, {
            onFail(msg, it)
        })

    }

    /*
     * 发送普通语音聊天请求消息
     */
    fun sendNormalVoiceMsg(channelName: String, voiceChatType: String, onSuccess:()->Unit, onFail:(ErrorInfo?)->Unit) {
        val dataBean = VCQueueBean.DataBean()
        dataBean.user_id = Global.USER_ID
        dataBean.nickname = Global.USER_NAME
        dataBean.avatar = Global.USER_AVATAR
        // vc_type comes from the caller and distinguishes request kinds, because the RTM tag below
        // is always VOICE_CHAT_TYPE. agora_uid is read from AgoraVoiceManager at the moment of the
        // call.
        dataBean.vc_type = voiceChatType
        dataBean.agora_uid = AgoraVoiceManager.rtcUid

        val options = PublishOptions()
        options.channelType = RtmConstants.RtmChannelType.MESSAGE
        options.customType = VOICE_CHAT_TYPE

        AgoraChatManager.sendCustomTypeMessage(channelName, Global.gson.toJson(dataBean), options, onSuccess, onFail)
    }

}
