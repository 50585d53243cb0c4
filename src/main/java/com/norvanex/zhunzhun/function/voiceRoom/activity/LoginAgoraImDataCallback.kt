/*
 * Receives chat history data for the Agora IM login and ignores it, so invoking it has no effect.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp

object LoginAgoraImDataCallback : (CimHistoryRecordResp.DataBean) -> Unit {
    override fun invoke(data: CimHistoryRecordResp.DataBean) {
    }
}
