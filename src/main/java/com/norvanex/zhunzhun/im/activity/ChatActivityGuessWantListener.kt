/*
 * Handles taps on the quick-question list and on its refresh button. A question tap first checks
 * the teen-mode send block, collapses the service recommendation and logs analytics. It then sends
 * the question as text if any message quota remains. Otherwise it opens package selection or
 * starts the voice flow. Refresh collapses, logs a change-batch click and calls getCommunities,
 * with no quota or block checks.
 */
package com.norvanex.zhunzhun.im.activity

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.bean.GetImQuicklyQuestionListResp
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.chatPackage.ChatPackageSelectActivity
import com.norvanex.zhunzhun.im.adapter.ChatActivityMessageAdapter

internal class ChatActivityGuessWantListener(
    private val activity: ChatActivity,
) : ChatActivityMessageAdapter.ChatGuessWantListener {
    override fun onClickChatGuessWant(data: GetImQuicklyQuestionListResp.DataBean) {
        // Returning here skips analytics and every later step, so a blocked tap leaves no trace.
        if (activity.blockTeenImSend()) {
            return
        }
        activity.collapseCustomServiceRecommendOnImInteraction()
        SensorsDataAnalysis.Qa_Function_Click(
            ChatActivity.TAG,
            "button_guess_you_want",
            data.id.toString(),
            data.question,
            data.classify,
        )
        // A null chat info ends the handler after analytics is already recorded, so nothing is
        // sent.
        val imChatInfoDataBean = activity.imChatInfoDataBean ?: return
        val remainIm = imChatInfoDataBean.remain_im_num ?: 0
        val activityIm = imChatInfoDataBean.activity_im_num ?: 0
        val packIm = imChatInfoDataBean.pack_im_num ?: 0
        // Null counts are treated as zero before summing: 0 + null + 1 = 1 sends the question,
        // while all null gives 0 and falls to the else branch.
        if (remainIm + activityIm + packIm > 0) {
            activity.sendTextMessage(data.question, false, 0, false)
        } else {
            // With no quota left, im_pack_open 1 opens package selection, and any other value,
            // including null, takes the voice path.
            when (imChatInfoDataBean.im_pack_open) {
                1 -> {
                    ChatPackageSelectActivity.launch(
                        activity,
                        ChatActivity.expert_id,
                        activity.imChatInfoDataBean?.im_pack_open!!,
                        activity.imChatInfoDataBean?.custom_open!!,
                        0,
                    )
                }

                else -> {
                    // The block check guards only the voice path: it shows a toast and stops
                    // there.
                    if (activity.hadBlock) {
                        ToastUtils.showShort("操作失败，已将对方加入黑名单！")
                        return
                    }
                    VoiceChatManager.expertVoiceProcess(
                        activity,
                        ChatActivity.expert_id,
                        ChatActivity.expert_avatar,
                        ChatActivity.chat_open,
                    )
                }
            }
        }
    }

    override fun onClickRefreshGuess() {
        activity.collapseCustomServiceRecommendOnImInteraction()
        SensorsDataAnalysis.Qa_Function_Click(ChatActivity.TAG, "button_change_batch")
        activity.getCommunities()
    }
}
