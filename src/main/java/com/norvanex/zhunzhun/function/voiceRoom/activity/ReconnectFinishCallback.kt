/*
 * Implements OnActivityEnable so that its callback sends the activity to the voice result screen
 * with code 5 and the time that getTimeString formats from taskCount.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.callback.OnActivityEnable

class ReconnectFinishCallback(private val activity: DirectVoiceChatActivity): OnActivityEnable{
    override fun callback() {
        activity.goToVoiceResultActivity(5, DirectVoiceChatActivity.getTimeString(DirectVoiceChatActivity.taskCount))
    }
}
