/*
 * Handles a sent cancel-calling message by scheduling CancelCallingShowOriginalVoice through
 * safeRunOnUiThread, so the menu view is changed on the UI thread.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

internal class ClickCancelCallingMessage(private val voiceRoomActivity: VoiceRoomActivity) :
    Function1<Message, Unit> {
    override fun invoke(message: Message) {
        voiceRoomActivity.safeRunOnUiThread(CancelCallingShowOriginalVoice(voiceRoomActivity))
    }
}
