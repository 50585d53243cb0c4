/*
 * Wraps an optional callback in a non-null function; invoking it does nothing when the wrapped
 * callback is null.
 */
package com.norvanex.zhunzhun.activity.voice

/**
 * 预约成功回调，转发给调用方传入的 reservationSuccess
 */
internal class ReservationSuccessCallback(
    private val reservationSuccess: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        reservationSuccess?.invoke()
    }
}
