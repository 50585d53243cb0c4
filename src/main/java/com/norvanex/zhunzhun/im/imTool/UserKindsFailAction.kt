package com.norvanex.zhunzhun.im.imTool

/**
 * getUserKindsResourceData request failed.
 *
 *  1. If the request is stale (isCurrentCouponRequest false) → return.
 *  2. Reset coupon UI to "no coupon".
 */
class UserKindsFailAction(
    private val activity: IMToolAnswerPayActivity,
    private val requestVersion: Int,
    private val requestItemId: Int
) : () -> Unit {
    override fun invoke() {
        // Responses to a superseded request are dropped so they cannot overwrite the current
        // coupon UI.
        if (!activity.isCurrentCouponRequest(requestVersion, requestItemId)) return
        activity.resetToNoCouponUI()
    }
}
