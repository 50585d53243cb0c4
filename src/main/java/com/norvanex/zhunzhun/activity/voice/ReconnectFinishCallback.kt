/*
 * When the reconnect wait ends, opens the voice result screen, passing 2 and the elapsed time
 * formatted from taskCount.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.callback.OnActivityEnable

/** 等待重连结束的回调 */
internal class ReconnectFinishCallback(
        private val activity: VoiceChatActivity
) : OnActivityEnable {

        override fun callback() {
                activity.goToVoiceResultActivity(
                        2,
                        VoiceChatActivity.getTimeString(VoiceChatActivity.taskCount)
                )
        }
}
