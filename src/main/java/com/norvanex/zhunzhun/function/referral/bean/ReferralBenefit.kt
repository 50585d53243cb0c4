/*
 * Carries a referral benefit's type, amounts and balance-area mode; areaMode maps any mode other
 * than pending_grant or show_balance, null included, to hidden.
 */
package com.norvanex.zhunzhun.function.referral.bean

class ReferralBenefit {
    var type = 0

    /** 余额区：展示模式 */
    var area_mode: String? = null
    var jump_mine = false
    var amount: Any? = null
    var remain_amount: Any? = null

    fun areaMode() = when (area_mode) {
        AREA_PENDING, AREA_BALANCE -> area_mode!!
        else -> AREA_HIDDEN
    }

    companion object {
        const val AREA_HIDDEN = "hidden"
        const val AREA_PENDING = "pending_grant"
        const val AREA_BALANCE = "show_balance"
    }
}
