/*
 * Callable action that closes the current VoiceRoomActivity instance, if there is one, without
 * destroying its RTC. It then asks VoiceChatManager to open voice-connect data for this expert and
 * resource bean, with false as the last flag.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean

class ExitRoomAndConnectAction(
    private val activity: Activity,
    private val expertId: String?,
    private val bean: ChatResourceBean.DataBean
) : () -> Unit {
    override fun invoke() {
        VoiceRoomActivity.instance?.finishWithoutDestroyRtc()
        VoiceChatManager.requestVoiceConnectDataOpen(
            activity,
            expertId,
            bean, false
        )
    }
}
