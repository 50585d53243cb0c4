/*
 * Reacts to an Agora connection-state value captured at construction, and touches the activity
 * only when callback() runs.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.callback.OnActivityEnable

/** Agora连接状态变化 */
internal class ConnectionStateChangedCallback(
        private val state: Int,
        private val activity: VoiceChatActivity
) : OnActivityEnable {

        override fun callback() {
                // Only states 4 and 5 act: 4 marks the hang-up as not normal and 5 stops the
                // ringtone, while any other value does nothing.
                when (state) {
                        4 -> activity.isNormalHangUp = false
                        5 -> activity.stopPlayRington()
                }
        }
}
