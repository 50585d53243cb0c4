/*
 * Handles an Agora RTM ErrorInfo by logging it under the voice room tag and showing a short toast.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import io.agora.rtm.ErrorInfo

internal object CancelCallErrorHandler: (ErrorInfo?) -> Unit {
    override fun invoke(error: ErrorInfo?) {
        Log.d(VoiceRoomManager.TAG, "onSuccess: 发送立即排麦消息失败 error = $error")
        // A null error shows the text null where the reason would go.
        ToastUtils.showShort("发送取消呼叫消息失败 ${error?.errorReason}")
    }
}
