/*
 * Dialog callback for the voice chat queue where only confirm acts: it logs a pop-up click event,
 * then resubmits the queue request with the stored action and true.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.DialogUtils

class ReserveQueueConfirm(
    private val activity: ExpertDetailActivity,
    private val action: Int
) : DialogUtils.Companion.DialogClickCallback {
    override fun onCancel() {}

    override fun directlyClose() {}

    override fun onConfirm() {
        SensorsDataAnalysis.PopWindowClick_Universal(
            "pop_window_schedule_a_voice_chat",
            "schedule_a_voice_change"
        )
        activity.submitReserveVoiceChatQueue(action, true)
    }
}
