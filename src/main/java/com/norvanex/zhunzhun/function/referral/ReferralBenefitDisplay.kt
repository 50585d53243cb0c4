/*
 * Carries a benefit kind, a highlight number and a jumpMine flag for rendering.
 */
package com.norvanex.zhunzhun.function.referral

/**
 * 页面渲染用的数据载体。
 */
data class ReferralBenefitDisplay(
    val kind: ReferralBenefitKind,
    val highlight: Double = 0.0,
    val jumpMine: Boolean = false,
) {
    /**
     * False only for HIDDEN.
     */
    val visible: Boolean get() = kind != ReferralBenefitKind.HIDDEN
}
