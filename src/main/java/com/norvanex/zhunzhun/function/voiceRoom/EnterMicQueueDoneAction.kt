/*
 * Serves as the do-nothing completion callback that EnterMicQueueCallback passes to
 * sendNormalVoiceMsg.
 */
package com.norvanex.zhunzhun.function.voiceRoom

internal object EnterMicQueueDoneAction : () -> Unit {
    override fun invoke() {
    }

}
