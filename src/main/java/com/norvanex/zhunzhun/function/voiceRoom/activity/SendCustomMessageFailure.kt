/*
 * Failure callback for sending a custom chat message that shows a long toast with the error's
 * reason, which reads null when no error info is given.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import io.agora.rtm.ErrorInfo

class SendCustomMessageFailure(
    private val message: CimHistoryRecordResp.DataBean
) : (ErrorInfo?) -> Unit {
    override fun invoke(errorInfo: ErrorInfo?) {
        ToastUtils.showLong("发送消息失败 ${errorInfo?.errorReason}")
    }
}
