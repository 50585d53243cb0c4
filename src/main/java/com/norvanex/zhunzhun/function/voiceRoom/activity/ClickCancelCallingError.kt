/*
 * Handles a failed cancel-calling send by toasting a fixed failure text plus the error reason; the
 * message is ignored, and a null errorInfo prints as null.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.AbScreenUtils
import io.agora.rtm.ErrorInfo

internal class ClickCancelCallingError(private val voiceRoomActivity: VoiceRoomActivity) :
    Function2<Message, ErrorInfo?, Unit> {
    override fun invoke(message: Message, errorInfo: ErrorInfo?) {
        AbScreenUtils.showToast(
            voiceRoomActivity,
            "发送取消呼叫失败 ${errorInfo?.errorReason}"
        )
    }
}
