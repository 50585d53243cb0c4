/*
 * Callback with no arguments, run for a channel subscription, that does nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

internal object SubscribeChannelCallback : () -> Unit {
    override fun invoke() = Unit
}
