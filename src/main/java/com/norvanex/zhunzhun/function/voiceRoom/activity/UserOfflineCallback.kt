/*
 * When a remote user goes offline, this always stops the ringtone. Only reason 0 ends the call as
 * a normal hang-up and opens the result screen; other reasons leave the screen as it is.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.callback.OnActivityEnable

class UserOfflineCallback(private val activity: DirectVoiceChatActivity, private val reason: Int) : OnActivityEnable {
    override fun callback() {
        activity.stopPlayRington()
        if (reason == 0) { // 主动退出
            activity.goToVoiceResultActivity(1, DirectVoiceChatActivity.getTimeString(DirectVoiceChatActivity.taskCount), 1)
            activity.isNormalHangUp = true
        }
    }
}
