/*
 * Five display states: hidden, or pending or balance, each in voice or coupon form.
 */
package com.norvanex.zhunzhun.function.referral

/**
 * 福利模块展示维度。
 */
enum class ReferralBenefitKind {
    HIDDEN,
    PENDING_VOICE,
    PENDING_COUPON,
    BALANCE_VOICE,
    BALANCE_COUPON,
}
