package com.norvanex.zhunzhun.im.imTool

/**
 * getUserKindsResourceData login expired.
 *
 *  1. If the request is stale (isCurrentCouponRequest false) → return.
 *  2. Reset coupon UI to "no coupon".
 */
class UserKindsLoginExpiredAction(
    private val activity: IMToolAnswerPayActivity,
    private val requestVersion: Int,
    private val requestItemId: Int
) : () -> Unit {
    override fun invoke() {
        // Stale responses are ignored, as on failure, so only the current request resets the UI.
        if (!activity.isCurrentCouponRequest(requestVersion, requestItemId)) return
        activity.resetToNoCouponUI()
    }
}
