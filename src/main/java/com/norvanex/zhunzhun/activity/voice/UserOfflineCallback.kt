/*
 * Reacts to the remote user leaving the channel. The ringtone always stops, and only reason 0
 * moves on to the result screen.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.callback.OnActivityEnable

/** 其他用户退出agoraRtc回调 */
internal class UserOfflineCallback(
        private val activity: VoiceChatActivity,
        private val reason: Int
) : OnActivityEnable {

        override fun callback() {
                activity.stopPlayRington()
                if (reason == 0) {
                        activity.goToVoiceResultActivity(
                                1,
                                VoiceChatActivity.getTimeString(VoiceChatActivity.taskCount),
                                1
                        )
                        // isNormalHangUp is set to true only after the result screen has been
                        // requested.
                        activity.isNormalHangUp = true
                }
        }
}
