/*
 * Handles the chat-resource check made when a user asks to chat in a voice room. If the balance
 * flag for the requested chat type is false, it shows a toast, reports a failed request with
 * reason "balance is not enough", and opens the recharge screen. Otherwise it asks
 * VoiceRoomManager to put the user in the mic queue. Type "1" reads the _2 fields of the bean, and
 * any other type reads the _1 fields.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomRechargeActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean
import org.json.JSONObject
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.EnterMicQueueType

/**
 * @Description :语音聊天房 申请音浪或连麦
 */
class VoiceRoomChatAction(
    private val voiceChatType: String,
    private val expert_id: String,
    private val requestChatReporter: (String, JSONObject) -> Unit,
    private val activity: Activity,
    private val chat_price: Int,
    private val channel: String
) : (ChatResourceBean.DataBean) -> Unit {
    override fun invoke(it: ChatResourceBean.DataBean) {
        // 余额不足时跳转充值
        if (if (voiceChatType == "1") !it.can_chat_2 else !it.can_chat_1) {
            ToastUtils.showLong("余额不足5分钟，请充值后连麦~")
            SensorsDataAnalysis.User_RequestChat(
                expert_id,
                false,
                "balance is not enough",
                null,
                null,
                null,
                VoiceRoomManager.currentLiveSessionId(),
                null,
                requestChatReporter,
                "normal"
            )
            // Uses the same type-to-field mapping as the check above, so the recharge screen asks
            // for the amount this chat type needs.
            val requireAmount = if (voiceChatType == "1")
                it.require_amount_2
            else
                it.require_amount_1
            VoiceRoomRechargeActivity.launch(
                activity,
                expert_id,
                it.balance,
                chat_price,
                requireAmount
            )
        } else {
            // The balance is enough, so join the mic queue; the empty callback means the result is
            // not handled here.
            VoiceRoomManager.enterMicQueue(
                expert_id,
                channel,
                EnterMicQueueType.TYPE_ENTER_MIC_QUEUE,
                voiceChatType,
                null,
                requestChatReporter,
                callback = { }
            )
        }
    }
}
