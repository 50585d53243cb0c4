/*
 * Failure callback for sending an unknown message; it ignores the error and does nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import io.agora.rtm.ErrorInfo

internal val SendUnknownMessageFailure: (ErrorInfo?) -> Unit = {
    // send fail
}
