/*
 * Forwards the data field of a loaded status response to the activity.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.bean.voiceBean.ReservationStatusBean

internal class ReservationStatusLoaded(
    private val data: Any?,
    private val activity: ExpertDetailActivity
) : () -> Unit {
    override fun invoke() {
        // A value that is not a ReservationStatusBean, or one with null data, ends in a null call.
        val response = data as? ReservationStatusBean
        if (response?.data != null) {
            activity.onReservationStatusLoaded(response.data)
        } else {
            activity.onReservationStatusLoaded(null)
        }
    }
}
