/*
 * Shows a short toast with the reason the enter-room message failed to send, which reads null when
 * no error is given.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.blankj.utilcode.util.ToastUtils
import io.agora.rtm.ErrorInfo

class SendEnterVoiceRoomFailure(private val error: ErrorInfo?) : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort("发送消息失败 ${error?.errorReason}")
    }
}
