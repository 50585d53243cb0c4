/*
 * Click handler for a quick question item. It passes the tapped item to the activity's
 * sendCustomMessage.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp

internal class QuickQuestionClickAction(
    private val activity: VoiceRoomActivity,
) : (CimHistoryRecordResp.DataBean) -> Unit {
    override fun invoke(item: CimHistoryRecordResp.DataBean) {
        activity.sendCustomMessage(item)
    }
}
