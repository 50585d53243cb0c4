/*
 * Holds the payload of a talent recommendation message card, meaning card metadata plus a list of
 * expert entries. Helpers read the card's completion status and turn its untyped flow_id into a
 * referral id string.
 */
package com.norvanex.zhunzhun.bean.messageExtra

import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.function.referral.ReferralLogic

data class RecommendTalentMessageContent(
    val recommend_exp_ids: List<Int> = ArrayList(),
    val card_type: Int = 0,
    val recommend_expert_info: List<RecommendExpertInfo>,
    val flow_id: Any? = null,
    val path: Int = 0,
    val benefit_type: Int = 0,
    val status: Int = 0,
) {
    /**
     * Only status 1 counts as done, so the default 0 and any other value give false.
     */
    fun referralCardDone(): Boolean = status == 1

    /**
     * flow_id may be null or of any type, and ReferralLogic.idString is left to turn it into a
     * string.
     */
    fun referralId(): String = ReferralLogic.idString(flow_id)

    /**
     * Kotlin evaluates default arguments on each construction, so each entry built without a
     * trace_id gets a new ExposeManager UUID.
     */
    data class RecommendExpertInfo(
        val expert_id: Int = 0,
        val nick_name: String = "",
        val avatar: String = "",
        val sex: Int = 0,
        val labels: List<String> = ArrayList(),
        val follow_num: Int = 0,
        val good_rate: String = "",
        val last_chat_time: Int = 0,
        val online_status: Int = 0,
        var attention_status: Int = 0,
        var chat_open: Int = 0,
        var trace_id: String =ExposeManager.getInstance().getUUID()
    )
}
