/*
 * Pushes any known status to the activity, then asks ReserveVoiceChatManager to reserve a voice
 * chat with the reservation (or null) and the expert id, empty when null. Its completion block
 * logs a call click for statuses 1 and 5 and picks the next step by status.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.bean.voiceBean.ReservationStatusBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.ReserveVoiceChatManager

internal class ReserveVoiceChatCall(
    private val data: ReservationStatusBean.DataBean?,
    private val activity: ExpertDetailActivity,
    private val expertId: String?
) : () -> Unit {
    override fun invoke() {
        if (data != null) {
            activity.onReservationStatusLoaded(data)
        }
        ReserveVoiceChatManager.reserveVoiceChat(
            activity,
            data?.reservation,
            expertId ?: "",
            {
                // A missing status becomes -1, which matches no case below and falls through to
                // requestReservationStatus.
                val currentStatus = data?.reservation?.status_v2 ?: -1
                if (currentStatus == 1 || currentStatus == 5) {
                    // Missing fields count as 0 and both results are floored at zero, so
                    // server_time 100 with notified_at 130 gives 0, not -30.
                    val notifiedDurationSec =
                        ((data?.reservation?.server_time ?: 0L) - (data?.reservation?.notified_at
                            ?: 0L)).coerceAtLeast(0L)
                    val expireRemainSec = ((data?.reservation?.expire_at
                        ?: 0L) - (data?.reservation?.server_time ?: 0L)).coerceAtLeast(0L)
                    SensorsDataAnalysis.Reservation_Ready_User_Call_Click(
                        ExpertDetailActivity.TAG,
                        data?.reservation?.reservation_id ?: 0,
                        expertId,
                        notifiedDurationSec,
                        expireRemainSec
                    )
                }
                // Only status 1 starts the voice process with the activity's static expert fields;
                // status 5 and every other value refresh the status.
                when (currentStatus) {
                    1 -> {
                        VoiceChatManager.expertVoiceProcess(
                            activity,
                            ExpertDetailActivity.expert_id,
                            ExpertDetailActivity.expert_avatar,
                            ExpertDetailActivity.chat_open ?: 0
                        )
                    }

                    else -> activity.requestReservationStatus()
                }
            }
        )
    }
}
