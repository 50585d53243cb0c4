/*
 * Shows a fixed toast on the activity through AbScreenUtils.showToast and reads no response data.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.utils.AbScreenUtils

internal class ReservationStatusToast(
    private val activity: ExpertDetailActivity
) : () -> Unit {
    override fun invoke() {
        AbScreenUtils.showToast(activity, "获取预约状态失败，请稍后重试")
    }
}
