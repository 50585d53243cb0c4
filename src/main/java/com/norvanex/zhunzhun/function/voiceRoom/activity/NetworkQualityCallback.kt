/*
 * Maps Agora uplink (tx) and downlink (rx) quality codes to the status the activity shows. Codes 4
 * or 5 show status 5 while connected and not already in state 5, flagged true for uplink and false
 * for downlink. Codes 1 to 3 restore status 4 only when the state is 5.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.callback.OnActivityEnable

class NetworkQualityCallback(
    private val txQuality: Int,
    private val activity: DirectVoiceChatActivity,
    private val rxQuality: Int
) : OnActivityEnable {
    override fun callback() {
        if (txQuality == 4 ||
            txQuality == 5
        ) {
            if (DirectVoiceChatActivity.isConnect && DirectVoiceChatActivity.vc_state != 5) {
                activity.showVoiceConnectionStatus(5, true)
            }
        } else if (rxQuality == 4 ||
            rxQuality == 5
        ) {
            if (DirectVoiceChatActivity.isConnect && DirectVoiceChatActivity.vc_state != 5) {
                activity.showVoiceConnectionStatus(5, false)
            }
        } else if ((txQuality == 4 || txQuality == 5) &&
            (rxQuality == 4 || rxQuality == 5)
        ) {
            if (DirectVoiceChatActivity.isConnect && DirectVoiceChatActivity.vc_state != 5) {
                activity.showVoiceConnectionStatus(5, true)
            }
        } else if (txQuality == 6 ||
            rxQuality == 6
        ) {
            //网络不可用
        } else if (txQuality == 1 ||
            txQuality == 2 ||
            txQuality == 3 ||
            rxQuality == 1 ||
            rxQuality == 2 ||
            rxQuality == 3
        ) {
            if (DirectVoiceChatActivity.vc_state == 5) {
                activity.showVoiceConnectionStatus(4)
            }
        }
    }
}
