/*
 * No-op error handler passed when publishing reward messages.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import io.agora.rtm.ErrorInfo

internal object RewardErrorCallback : (ErrorInfo?) -> Unit {
    override fun invoke(errorInfo: ErrorInfo?) {
    }
}
