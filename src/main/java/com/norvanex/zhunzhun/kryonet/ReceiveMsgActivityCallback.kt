/*
 * Opens the voice result screen through the live VoiceChatActivity instance, passing 1 and a time
 * string built from taskCount. It does nothing when no instance exists.
 */
package com.norvanex.zhunzhun.kryonet

import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.callback.OnActivityEnable

// 跳转到语音结果页
class ReceiveMsgActivityCallback: OnActivityEnable {
    override fun callback() {
        val instance = VoiceChatActivity.instance
        if (instance != null) {
            instance.goToVoiceResultActivity(
                1,
                VoiceChatActivity.getTimeString(VoiceChatActivity.taskCount)
            )
        }
    }
}
