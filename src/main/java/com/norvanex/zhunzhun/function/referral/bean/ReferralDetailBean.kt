/*
 * Response of the referral detail request, whose accessors turn loosely typed or nullable server
 * fields into strings and non-null lists.
 */
package com.norvanex.zhunzhun.function.referral.bean

import com.norvanex.zhunzhun.bean.BaseResponse
import com.norvanex.zhunzhun.function.referral.ReferralLogic

class ReferralDetailBean : BaseResponse<ReferralDetailBean.DataBean>() {

    class DataBean {
        var flow_id: Any? = null
        var status = 0
        var path = 0
        var benefit: ReferralBenefit? = null
        var max_select = 3
        var selected_expert_ids: ArrayList<Any>? = null
        var experts: ArrayList<ReferralExpert>? = null
        /**
         * Each raw id passes through ReferralLogic.idString, ids that come out empty are dropped,
         * and a null list yields an empty one.
         */
        fun selectedIds(): List<String> = selected_expert_ids?.map { ReferralLogic.idString(it) }?.filter { it.isNotEmpty() } ?: emptyList()
        fun expertList(): List<ReferralExpert> = experts ?: emptyList()
        fun flowId() = ReferralLogic.idString(flow_id)
    }
}
