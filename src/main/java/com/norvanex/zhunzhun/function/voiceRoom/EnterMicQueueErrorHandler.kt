/*
 * Handles a failed mic queue voice message by logging the Agora ErrorInfo and showing a toast with
 * its reason through the application context.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.util.Log
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.utils.AbScreenUtils
import io.agora.rtm.ErrorInfo

internal object EnterMicQueueErrorHandler : (ErrorInfo?) -> Unit {
    override fun invoke(error: ErrorInfo?) {
        Log.d(VoiceRoomManager.TAG, "onSuccess: 发送立即排麦消息失败 error = $error")
        // A null error shows the text null in place of the reason.
        AbScreenUtils.showToast(TarotApplication.application, "发送立即排麦消息失败 ${error?.errorReason}")
    }
}
