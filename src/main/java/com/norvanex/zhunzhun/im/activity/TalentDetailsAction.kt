/*
 * Wraps a talent-detail response in a no-argument function that can be run later. Running it
 * updates ChatActivity's top expert info and its isDeletedTalent flag, and sends the details to
 * SensorsDataAnalysis.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.bean.voiceBean.TalentDetailBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis

class TalentDetailsAction(
    private val data: Any?,
    private val activity: ChatActivity,
    private val needRefreshAvatar: Boolean
) : () -> Unit {

    override fun invoke() {
        applyDetails()
    }

    fun applyDetails() {
        val talentDetailBean = data as? TalentDetailBean.DataBean
        activity.setTopExpertInfoUI(talentDetailBean, needRefreshAvatar)
        // Any is_delete value other than 0, including a null bean, marks the talent as deleted.
        activity.isDeletedTalent = !(talentDetailBean?.is_delete == 0)
        // A missing is_delete is reported as 0.
        SensorsDataAnalysis.Expert_Info(ChatActivity.TAG, ChatActivity.expert_id, talentDetailBean?.is_delete ?: 0)
    }

}
