/*
 * Adapts the activity's sendCustomMessage into a one-argument function that forwards each chat
 * record unchanged.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp

internal class SendMessageAction(val voiceRoomActivity: VoiceRoomActivity) :
    Function1<CimHistoryRecordResp.DataBean, Unit> {
    override fun invoke(dataBean: CimHistoryRecordResp.DataBean) {
        voiceRoomActivity.sendCustomMessage(dataBean)
    }
}
