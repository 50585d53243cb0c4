/*
 * Handles a successful join of the Agora channel. It records the join state, stops the recall wait
 * countdown and starts the microphone foreground service. For a recalled chat the service starts
 * at once; otherwise it starts only after the server confirms through
 * JoinChannelSuccessVoiceCallback.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.service.MicrophoneForegroundService

/** 加入Agora频道成功 */
internal class JoinChannelSuccessCallback(
        private val uid: Int,
        private val activity: VoiceChatActivity
) : OnActivityEnable {

        override fun callback() {
                VoiceChatActivity.vc_state = VoiceChatActivity.vc_user_join_success
                RecallWaitCountdownManager.stop()
                // A non-null recallVoiceChatBean skips the server notification entirely.
                if (activity.recallVoiceChatBean != null) {
                        MicrophoneForegroundService.start(activity)
                } else {
                        KryonetManager.succeedVoiceChat(JoinChannelSuccessVoiceCallback(activity))
                }
        }
}
