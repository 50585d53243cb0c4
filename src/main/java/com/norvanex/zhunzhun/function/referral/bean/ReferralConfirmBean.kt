/*
 * Response of the referral confirm request; its data holds the status, the granted flag, delivery
 * and the benefit, and the grant dialog needs both status 1 and granted.
 */
package com.norvanex.zhunzhun.function.referral.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class ReferralConfirmBean : BaseResponse<ReferralConfirmBean.DataBean>() {

    class DataBean {
        var status = 0

        /** 是否应展示赠送弹窗（服务端判定）。 */
        var granted = false

        var delivery: String? = null
        var benefit: ReferralBenefit? = null
        val isCompleted: Boolean get() = status == 1

        /** 引荐完成且 granted=true 时才展示赠送弹窗 */
        fun shouldShowGrantDialog() = isCompleted && granted
    }
}
