/*
 * Passes null to onReservationStatusLoaded, so a failure looks like no reservation.
 */
package com.norvanex.zhunzhun.activity.voice

internal class ReservationStatusFailed(
    private val activity: ExpertDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.onReservationStatusLoaded(null)
    }
}
