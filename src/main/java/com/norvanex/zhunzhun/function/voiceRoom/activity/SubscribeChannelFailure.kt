/*
 * Channel subscribe failure callback that ignores the error and does nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import io.agora.rtm.ErrorInfo

internal val SubscribeChannelFailure: (ErrorInfo?) -> Unit = {
}
