/*
 * A deferred callback that, when invoked, asks the chat activity for the reservation status.
 */
package com.norvanex.zhunzhun.im.activity

internal class ChatActivityRequestReservationAction(
    private val activity: ChatActivity,
) : () -> Unit {
    override fun invoke() {
        activity.requestReservationStatus()
    }
}
