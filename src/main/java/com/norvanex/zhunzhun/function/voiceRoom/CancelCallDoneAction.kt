/*
 * Provides a shared no-argument callback whose invoke does nothing at all.
 */
package com.norvanex.zhunzhun.function.voiceRoom

internal object CancelCallDoneAction : () -> Unit {
    override fun invoke() {
    }

}
