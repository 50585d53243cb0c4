/*
 * Reports no reservation status by passing null to onReservationStatusLoaded.
 */
package com.norvanex.zhunzhun.activity.voice

internal class ReservationStatusExpired(
    private val activity: ExpertDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.onReservationStatusLoaded(null)
    }
}
