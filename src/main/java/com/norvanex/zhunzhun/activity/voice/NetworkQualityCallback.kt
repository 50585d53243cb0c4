/*
 * Turns the upload and download quality values of one network-quality report into a
 * connection-status update on the voice chat screen. The branches are tried in order and the first
 * match wins, so upload is always checked before download.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.callback.OnActivityEnable

/** 网络质量 */
internal class NetworkQualityCallback(
        private val txQuality: Int,
        private val activity: VoiceChatActivity,
        private val rxQuality: Int
) : OnActivityEnable {

        override fun callback() {
                // Poor upload shows status 5 with isDisplay true, but only while connected and
                // while vc_state is not already 5, so repeated bad reports do not show it again.
                if (txQuality == 4 || txQuality == 5) {
                        if (VoiceChatActivity.isConnect && VoiceChatActivity.vc_state != 5) {
                                activity.showVoiceConnectionStatus(5, isDisplay = true)
                        }
                } else if (rxQuality == 4 || rxQuality == 5) {
                        if (VoiceChatActivity.isConnect && VoiceChatActivity.vc_state != 5) {
                                activity.showVoiceConnectionStatus(5, isDisplay = false)
                        }
                } else if ((txQuality == 4 || txQuality == 5) && (rxQuality == 4 || rxQuality == 5)
                ) {
                        if (VoiceChatActivity.isConnect && VoiceChatActivity.vc_state != 5) {
                                activity.showVoiceConnectionStatus(5, isDisplay = true)
                        }
                } else if (txQuality == 6 || rxQuality == 6) {
                        // 网络断开时不处理
                } else if (txQuality == 1 || txQuality == 2 || txQuality == 3) {
                        when (VoiceChatActivity.vc_state) {
                                4 -> activity.showVoiceConnectionStatus(2)
                                5 -> {
                                        activity.showVoiceConnectionStatus(4, isDisplay = false)
                                }
                                else -> {}
                        }
                } else if (rxQuality == 1 || rxQuality == 2 || rxQuality == 3) {
                        when (VoiceChatActivity.vc_state) {
                                4 -> activity.showVoiceConnectionStatus(2)
                                5 -> {
                                        activity.showVoiceConnectionStatus(4, isDisplay = false)
                                }
                                else -> {}
                        }
                }
        }
}
