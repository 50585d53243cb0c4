/*
 * Success callback for sending an unknown message; its body does nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

internal val SendUnknownMessageSuccess: () -> Unit = {
    // send success
}
