/*
 * Moves the direct voice chat into its connected state once the client role has changed. It sets
 * the static state to 3 and isConnect to true, stops the ringtone, updates the status, starts the
 * call timer, cancels the wait timer and starts the microphone service.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.activity.voice.VoiceChatStateManager
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.service.MicrophoneForegroundService
import com.norvanex.zhunzhun.utils.Global

class ClientRoleChangedCallback(private val activity: DirectVoiceChatActivity) : OnActivityEnable {
    override fun callback() {
        DirectVoiceChatActivity.vc_state = 3
        activity.stopPlayRington()
        activity.showVoiceConnectionStatus(DirectVoiceChatActivity.vc_user_join_success)
        Global.is_count = 0
        DirectVoiceChatActivity.isConnect = true
        // Records the channel, status "1" and the call id as the shared voice chat state.
        val bean = VoiceChatStateManager.VoiceChatStateBean(activity.channel, "1", activity.vc_id)
        VoiceChatStateManager.voiceChatState = bean
        activity.startVoiceTimer()
        activity.cancelConnectWaitTimer()
        MicrophoneForegroundService.start(activity)
    }
}
