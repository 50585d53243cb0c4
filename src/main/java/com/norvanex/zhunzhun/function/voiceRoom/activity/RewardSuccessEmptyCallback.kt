/*
 * No-op success handler passed when publishing reward messages.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

internal object RewardSuccessEmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
