/*
 * Decides what happens after a reservation status query returns. After the teen restriction guard,
 * can_reserve chooses between two branches, both keyed on reservation.status_v2, with a missing
 * reservation counted as -1. Statuses 1 and 5 report Reservation_Ready_User_Call_Click with the
 * time since the ready notice and the time left before expiry. The possible outcomes are starting
 * a reservation, a toast saying one is already booked, resuming expertVoiceProcess, or a busy
 * dialog.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.norvanex.zhunzhun.bean.voiceBean.ReservationStatusBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.adolescentModel.TeenImRestrictionGuard
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.ReserveVoiceChatManager

/**
 * VoiceChatWithReservationCallback - 预约状态查询完成后的回调
 *
 *   can_reserve == true:  按 status_v2 分支处理（发起预约 / 提示已预约 / 上报并连麦 / 占线弹窗）
 *   can_reserve == false: status_v2 为 1 或 5 时上报 Reservation_Ready_User_Call_Click，再按状态提示或连麦
 */
internal class VoiceChatWithReservationCallback(
    private val activity: Activity,
    private val expertId: String?,
    private val expertAvatar: String?,
    private val chatOpen: Int,
    private val reservationSuccess: (() -> Unit)?
) : (ReservationStatusBean.DataBean?) -> Unit {

    override fun invoke(data: ReservationStatusBean.DataBean?) {
        // When the guard blocks, the method returns before any report, toast or connect.
        if (TeenImRestrictionGuard.block(activity, expertId)) return

        // A null data, or a can_reserve that is false or null, goes to the else branch.
        if (data?.can_reserve == true) {
            val statusV2 = data?.reservation?.status_v2 ?: -1
            // Status -1, which also covers a null reservation, starts a reservation.
            // reservationSuccess is forwarded through ReservationSuccessCallback, and a null
            // expertId is sent as an empty string.
            when (statusV2) {
                -1 -> {
                    // 尚无预约：发起预约
                    ReserveVoiceChatManager.reserveVoiceChat(
                        activity,
                        data?.reservation,
                        expertId ?: "",
                        ReservationSuccessCallback(reservationSuccess)
                    )
                }
                0 -> {
                    // 已预约，等待官方通知
                    AbScreenUtils.showToast(activity, "已预约成功，请稍后收到官方通知再发起连麦")
                }
                1 -> {
                    // 上报 Reservation_Ready_User_Call_Click 后继续连麦
                    val timestamp = data?.reservation?.server_time ?: 0L
                    val notifiedAt = data?.reservation?.notified_at ?: 0L
                    // Example: server_time 10000 and notified_at 4000 give 6000 ms since the
                    // notice. A missing notified_at counts as 0, so the value becomes the whole
                    // server_time.
                    val fromReadyNoticeMs = timestamp - notifiedAt
                    // Example: expire_at 70000 with server_time 10000 leaves 60000 ms. Any
                    // negative difference is sent as 0 in the report below.
                    val tillExpireMs = (data?.reservation?.expire_at ?: 0L) - (data?.reservation?.server_time ?: 0L)
                    // The current activity's title is reported as the client source.
                    val client_source = activity.title.toString()
                    SensorsDataAnalysis.Reservation_Ready_User_Call_Click(
                        client_source,
                        data?.reservation?.reservation_id ?: 0,
                        expertId,
                        if (fromReadyNoticeMs > 0) fromReadyNoticeMs else 0,
                        if (tillExpireMs > 0) tillExpireMs else 0
                    )
                    // Status 1 resumes the connect flow right after the report.
                    VoiceChatManager.expertVoiceProcess(activity, expertId, expertAvatar, chatOpen)
                }
                5 -> {
                    // 上报 Reservation_Ready_User_Call_Click 后展示占线弹窗
                    val timestamp = data?.reservation?.server_time ?: 0L
                    val notifiedAt = data?.reservation?.notified_at ?: 0L
                    val fromReadyNoticeMs = timestamp - notifiedAt
                    val tillExpireMs = (data?.reservation?.expire_at ?: 0L) - (data?.reservation?.server_time ?: 0L)
                    val client_source = activity.title.toString()
                    SensorsDataAnalysis.Reservation_Ready_User_Call_Click(
                        client_source,
                        data?.reservation?.reservation_id ?: 0,
                        expertId,
                        if (fromReadyNoticeMs > 0) fromReadyNoticeMs else 0,
                        if (tillExpireMs > 0) tillExpireMs else 0
                    )
                    // Status 5 shows the busy dialog instead of connecting. A missing wait
                    // estimate is passed as 0 minutes.
                    ReserveVoiceChatManager.showReservationBusyDialog(activity, data?.reservation?.estimated_wait_minutes ?: 0)
                }
                else -> {
                    // 其他状态，继续正常流程
                    VoiceChatManager.expertVoiceProcess(activity, expertId, expertAvatar, chatOpen)
                }
            }
        } else {
            // 不可预约
            val status_v2 = data?.reservation?.status_v2 ?: -1
            // Without can_reserve, statuses 1 and 5 only add the report. Both then still reach
            // expertVoiceProcess below.
            if (status_v2 == 1 || status_v2 == 5) {
                val timestamp = data?.reservation?.server_time ?: 0L
                val notifiedAt = data?.reservation?.notified_at ?: 0L
                val fromReadyNoticeMs = timestamp - notifiedAt
                val tillExpireMs = (data?.reservation?.expire_at ?: 0L) - (data?.reservation?.server_time ?: 0L)
                val client_source = activity.title.toString()
                SensorsDataAnalysis.Reservation_Ready_User_Call_Click(
                    client_source,
                    data?.reservation?.reservation_id ?: 0,
                    expertId,
                    if (fromReadyNoticeMs > 0) fromReadyNoticeMs else 0,
                    if (tillExpireMs > 0) tillExpireMs else 0
                )
            }
            // status_v2 == 0：已预约，等待官方通知
            if (status_v2 == 0) {
                // Status 0 stops at this toast. Every other status, including -1 and 5, resumes
                // expertVoiceProcess.
                AbScreenUtils.showToast(activity, "已预约成功，请稍后收到官方通知再发起连麦")
            } else {
                VoiceChatManager.expertVoiceProcess(activity, expertId, expertAvatar, chatOpen)
            }
        }
    }
}
