/*
 * Channel subscribe success callback whose body performs no action.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

internal val SubscribeChannelSuccess: () -> Unit = {
    // subscribe success
}
