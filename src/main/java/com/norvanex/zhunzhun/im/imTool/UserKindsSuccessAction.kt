package com.norvanex.zhunzhun.im.imTool

import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean

/**
 * getUserKindsResourceData request succeeded.
 *
 *  1. If the request is stale (isCurrentCouponRequest false) → return.
 *  2. Take the first element of `data` (when it is a list) as the coupon.
 *  3. If coupon non-null AND its available_status == 1 → selectCouponUpdateUI(coupon)
 *     else → resetToNoCouponUI().
 */
class UserKindsSuccessAction(
    private val activity: IMToolAnswerPayActivity,
    private val requestVersion: Int,
    private val requestItemId: Int,
    private val data: Any?
) : () -> Unit {
    override fun invoke() {
        if (!activity.isCurrentCouponRequest(requestVersion, requestItemId)) return
        // Non-list data or an empty list gives null, which leads to the no-coupon UI. A first
        // element of another type throws on the cast.
        val coupon = (data as? List<*>)?.let {
            it.firstOrNull()
        } as GetUserKindsResourceBean.DataBean?
        if (coupon != null && coupon.available_status == 1) {
            // Only available_status 1 selects the coupon.
            activity.selectCouponUpdateUI(coupon)
        } else {
            activity.resetToNoCouponUI()
        }
    }
}
