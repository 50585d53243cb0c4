/*
 * Reacts to an RTC connection state code: 4 clears isNormalHangUp, 5 stops the ringtone, and any
 * other code does nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.callback.OnActivityEnable

class ConnectionStateChangedCallback(private val state: Int, private val activity: DirectVoiceChatActivity) :
    OnActivityEnable {
    override fun callback() {
        when (state) {
            4 -> {
                activity.isNormalHangUp = false
            }
            5 -> {
                activity.stopPlayRington()
            }
        }
    }
}
