/*
 * Callback that takes a history-record data bean and an optional Agora RTM error, and ignores
 * both.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import io.agora.rtm.ErrorInfo

internal object LoginAgoraImCallback : (CimHistoryRecordResp.DataBean, ErrorInfo?) -> Unit {
    override fun invoke(data: CimHistoryRecordResp.DataBean, info: ErrorInfo?) = Unit
}
