/*
 * Handles the result of a follow request for a recommended expert. On success it closes the
 * loading dialog and finds every talent-card message whose first recommended expert has the same
 * expert_id. It sets that entry's attention_status to 1 and rebinds those rows. Failure and login
 * expiry both show a toast and close the dialog, and login expiry first clears stored user data.
 */
package com.norvanex.zhunzhun.im.activity

import android.widget.Toast
import com.norvanex.zhunzhun.bean.messageExtra.RecommendTalentMessageContent
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

internal class ChatActivityRecommendFollowCallback(
    private val activity: ChatActivity,
    private val recommendExpertInfo: RecommendTalentMessageContent.RecommendExpertInfo,
) : HttpUtils.HttpCallback {
    override fun onSuccess(obj: Any?) {
        activity.loadingDialog?.dismiss()
        // Only the first expert in each card is compared, so a card that lists the followed expert
        // at a later index is left unchanged.
        activity.messages.forEachIndexed { index, messageBean ->
            if (messageBean.message?.message_type == Message.TYPE_RECOMMEND_TALENT_CARD &&
                messageBean.message?.extraRecommendTalentMessage != null &&
                messageBean.message?.extraRecommendTalentMessage?.recommend_expert_info?.isNotEmpty() == true &&
                messageBean.message?.extraRecommendTalentMessage?.recommend_expert_info?.get(0)?.expert_id == recommendExpertInfo.expert_id
            ) {
                val recommendExpertInfoItem =
                    messageBean.message?.extraRecommendTalentMessage?.recommend_expert_info?.get(0)
                recommendExpertInfoItem?.run {
                    attention_status = 1
                }
                activity.messageAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun onFail() {
        Toast.makeText(activity, "关注失败，请稍后重试！", Toast.LENGTH_SHORT).show()
        activity.loadingDialog?.dismiss()
    }

    override fun onLoginExpired() {
        Global.clearUserData(activity)
        Toast.makeText(activity, "登录过期，请重新登录！", Toast.LENGTH_SHORT).show()
        activity.loadingDialog?.dismiss()
    }
}
