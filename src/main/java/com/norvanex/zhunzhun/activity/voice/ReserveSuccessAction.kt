/*
 * Run as a no-argument function after a voice-chat queue reservation succeeds. It closes the
 * loading dialog, marks the reservation locally on ExpertDetailActivity, records the estimated
 * wait and shows a success dialog.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.bean.voiceBean.ReserveVoiceChatQueueBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils

internal class ReserveSuccessAction(
    private val data: Any?,
    private val activity: ExpertDetailActivity
) : () -> Unit {
    override fun invoke() {
        DialogUtils.dismissLoadingDialog()
        val response = data as? ReserveVoiceChatQueueBean
        val bean = response?.data
        activity.localVoiceQueueReserved = true
        // Falls back to -1 when data is not a ReserveVoiceChatQueueBean or carries no estimate.
        activity.lastReservedWaitMinutes = bean?.estimated_wait_minutes ?: -1
        AbScreenUtils.showToast(activity, "已预约成功，请稍后收到官方通知再发起连麦")
        // Closing the dialog triggers a fresh reservation-status request on the activity.
        VoiceDialogManager.showVoiceChatReserveSuccessDialog(activity) {
            activity.requestReservationStatus()
        }
    }
}
