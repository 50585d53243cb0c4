/*
 * Hangs up the voice room only when the received code is exactly 0; null and every other value are
 * ignored.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager

val OnEventHangUp: (Int?) -> Unit = {
    if (it == 0) {
        VoiceRoomManager.hangUpVoice()
    }
}
