/*
 * Success callback for logging in to Agora messaging whose body performs no action.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

internal val LoginAgoraImSuccess: () -> Unit = {
    // login success
}
