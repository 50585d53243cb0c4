/*
 * Callback for a remote user joining; its body is empty, so it does nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.callback.OnActivityEnable

class UserJoinedCallback : OnActivityEnable {
    override fun callback() {
    }
}
