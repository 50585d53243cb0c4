/*
 * Completes the join handshake: success starts the microphone foreground service, and failure
 * shows a connection-failed toast and closes the voice chat screen.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.kryonet.KryonetHttpUtils
import com.norvanex.zhunzhun.service.MicrophoneForegroundService

/** 加入频道成功的语音回调 */
internal class JoinChannelSuccessVoiceCallback(
        private val activity: VoiceChatActivity
) : KryonetHttpUtils.Companion.VoiceCallback {

        override fun onSuccess() {
                MicrophoneForegroundService.start(activity)
        }

        override fun onFail() {
                activity.showToast("与达人建立连线失败，请稍后重试~")
                activity.finish()
        }
}
