/*
 * Drives reserving a voice chat with an expert. getReservationStatus fetches the reservation data,
 * and reserveVoiceChat branches on its status_v2 and wait estimate to show a busy dialog or a
 * toast, run the caller's callback, or ask for confirmation. On confirmation,
 * submitReserveVoiceChatQueue posts the reservation. Both entry points stop early when
 * TeenImRestrictionGuard.block returns true. After a successful submission, dismissing the success
 * dialog runs the caller's callback and then offers to open notification settings if notifications
 * are off. A conflict response can resubmit the same request with confirm set to true, reusing the
 * original action and callback.
 */
package com.norvanex.zhunzhun.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity

import androidx.core.app.NotificationManagerCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.VoiceDialogManager
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.voiceBean.ReserveVoiceChatQueueBean
import com.norvanex.zhunzhun.bean.voiceBean.ReservationStatusBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.CheckNotifyPermissionDialog
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.adolescentModel.TeenImRestrictionGuard

/**
 * 定时预约聊天管理类
 */
object ReserveVoiceChatManager {
    /**
     * Prompts only when the app's notifications are disabled; choice 0 just closes the dialog,
     * while choice 1 closes it and opens the system notification settings.
     */
    fun showNotifyPermissionDialog(activity: Activity) {
         // 通知权限是否可用
        val areNotificationsEnabled = NotificationManagerCompat.from(Global.getContext())
            .areNotificationsEnabled()
        if(areNotificationsEnabled){
            return
        }
        var dialog = CheckNotifyPermissionDialog(activity,com.norvanex.zhunzhun.R.style.TrasnsparentBgDialog)
        dialog?.setOnClickItemListener {
            when(it){
                0->{
                    dialog?.dismiss()
                }
                1-> {
                    dialog?.dismiss()
                    goToAppNotificationSettings()
                }
            }
        }
        dialog?.show()
    }

    fun showReservationBusyDialog(activity: Activity, estimatedWaitMinutes: Int) {
        VoiceDialogManager.showVoiceChatReserveBusyDialog(activity, estimatedWaitMinutes)
    }

    /**
     * Fetches the reservation status for expertId and passes the response's data to
     * successCallback; a failure and an expired login both go to failCallback. The loading dialog
     * is shown only when isShowLoading is true, so each of the three exit paths checks the same
     * flag before dismissing it and calling back.
     */
    fun getReservationStatus(
        activity: Activity,
        expertId: String,
        successCallback: ((ReservationStatusBean.DataBean?) -> Unit)? = null,
        failCallback: (() -> Unit)? = null,
        isShowLoading: Boolean = false
    ) {
        if (isShowLoading) {
            DialogUtils.showLoadingDialog(activity)
        }
        RetrofitUtils.getReservationStatus(activity, expertId, object : RetrofitHttpCallback {
            override fun onSuccess(t: Any?) {
                if (isShowLoading) {
                    DialogUtils.dismissLoadingDialog()
                }
                // The safe cast means a response that is not a ReservationStatusBean reaches the
                // callback as null instead of throwing.
                successCallback?.invoke((t as? ReservationStatusBean)?.data)
            }

            override fun onFail() {
                if (isShowLoading) {
                    DialogUtils.dismissLoadingDialog()
                }
                failCallback?.invoke()
            }

            override fun onLoginExpired() {
                if (isShowLoading) {
                    DialogUtils.dismissLoadingDialog()
                }
                failCallback?.invoke()
            }
        })
    }

    /**
     * 前往系统的应用通知设置页面。
     */
    fun goToAppNotificationSettings() {
        // Tries the per-app notification settings screen, filling both the standard extra keys and
        // the app_package/app_uid pair. If starting it throws, the catch falls back to the app's
        // details page, built from a package: URI.
        try {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", TarotApplication.application.packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", TarotApplication.application.applicationInfo.uid)
            intent.putExtra("app_package", TarotApplication.application.packageName)
            intent.putExtra("app_uid", TarotApplication.application.applicationInfo.uid)
            ActivityUtils.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // 如果上面的方式失败，使用通用的应用信息页面
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", TarotApplication.application.packageName, null)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Chooses what to do from status_v2, treating a null reservationInfo or status as -1. Status 5
     * shows the busy dialog with the wait estimate (0 if absent), 0 only shows the
     * already-reserved toast, and 1 runs successCallback directly. Every other value goes through
     * the wait-time check before a reservation can be submitted.
     */
    fun reserveVoiceChat(
        activity: Activity,
        reservationInfo: ReservationStatusBean.ReservationInfo?,
        expertId: String,
        successCallback: (() -> Unit)? = null
    ) {

        if (TeenImRestrictionGuard.block(activity, expertId)) return
            
        when (reservationInfo?.status_v2 ?: -1) {
            5 -> {
                // 预约繁忙弹窗
                showReservationBusyDialog(activity, reservationInfo?.estimated_wait_minutes ?: 0)
            }

            0 -> {
                // 已预约成功，提示等待官方通知
                AbScreenUtils.showToast(
                    activity,
                    "已预约成功，请稍后收到官方通知再发起连麦"
                )
            }

            1 -> {
                // 直接执行成功回调
                successCallback?.invoke()
            }

            else -> {
                // 其他状态：根据预计等待时长判断能否预约
                val estimatedWaitMinutes = reservationInfo?.estimated_wait_minutes ?: -1
                // Elvis binds tighter than ==, so the defaulted status is what gets compared with
                // -1. For example, a null or -1 status gives action 1, while a status of 3 gives
                // action 2. This value is passed on unchanged as the submission's action.
                val status = if (reservationInfo?.status_v2 ?: -1 == -1) 1 else 2 // 状态为-1时传1，否则传2

                // A missing or non-positive wait estimate only shows the failure toast; a positive
                // wait such as 15 minutes leads to the confirmation dialog.
                if (estimatedWaitMinutes <= 0) {
                    ToastUtils.showShort(
                        TarotApplication.application.getString(R.string.voice_consult_reserve_fail)
                    )
                } else {
                    // 显示确认预约弹窗
                    SensorsDataAnalysis.PopWindowView_Universal("pop_window_schedule_a_voice_chat")
                    // The request is sent only from onConfirm, after the click has been tracked;
                    // cancelling sends nothing.
                    VoiceDialogManager.showVoiceChatReserveConfirmDialog(
                        activity,
                        estimatedWaitMinutes,
                        onConfirm = {
                            SensorsDataAnalysis.PopWindowClick_Universal(
                                "pop_window_schedule_a_voice_chat",
                                "schedule_a_voice_chat"
                            )
                            submitReserveVoiceChatQueue(
                                activity,
                                status,
                                expertId,
                                successCallback = successCallback
                            )
                        },
                        onCancel = {
                            // 取消预约，不做任何操作
                        }
                    )
                }
            }
        }
    }

    /**
     * Submits the reservation for expertId with the given action and optional confirm flag. A
     * loading dialog is shown first, and each callback dismisses it on the UI thread before
     * reacting. The conflict branch below retries by calling this again with confirm set to true.
     */
    fun submitReserveVoiceChatQueue(
        activity: Activity,
        action: Int,
        expertId: String,
        confirm: Boolean? = null, // 是否强制预约
        successCallback: (() -> Unit)? = null
    ) {
        if (TeenImRestrictionGuard.block(activity, expertId)) return

        // 显示加载弹窗
        DialogUtils.showLoadingDialog(activity)

        RetrofitUtils.reserveVoiceChatQueue(expertId,
            action,
            confirm,
            object :HttpUtils.HttpCallbackNew{
            // On success, the toast and the success dialog are shown together; the caller's
            // successCallback is held back until that dialog is dismissed.
            override fun onSuccess(t: Any?) {
                // 在主线程中执行UI操作
                safeRunOnUiThread(activity) {

                    // 隐藏加载弹窗
                    DialogUtils.dismissLoadingDialog()
                    // 预约成功，获取响应数据
                    val response = t as? ReserveVoiceChatQueueBean
                    val data = response?.data

                    // 显示成功提示
                    AbScreenUtils.showToast(
                        activity,
                        "已预约成功，请稍后收到官方通知再发起连麦"
                    )

                    // Inside onDismiss, successCallback runs first, and the
                    // notification-permission check is posted to the decor view so it runs after
                    // the dismissal finishes.
                    VoiceDialogManager.showVoiceChatReserveSuccessDialog(
                        activity,
                        onDismiss = {
                            // 执行预约成功回调
                            successCallback?.invoke()

                            // 安全地确保权限设置在UI线程中执行
                            activity.window?.decorView?.post {
                                // The prompt targets whichever activity is on top when the posted
                                // task runs, which may differ from the one that submitted; it is
                                // skipped when there is none or it is finishing.
                                val context = ActivityUtils.getTopActivity()
                                // 检查Activity是否有效
                                if (context != null && !context.isFinishing) {
                                    // 检测推送权限并提示用户手动开启
                                    showNotifyPermissionDialog(context)
                                }
                            }
                        }
                    )
                }
            }

            override fun onFail() {
                // 在主线程中执行UI操作
                safeRunOnUiThread(activity) {
                    // 隐藏加载弹窗
                    DialogUtils.dismissLoadingDialog()
                    ToastUtils.showShort(
                        TarotApplication.application.getString(R.string.voice_consult_reserve_fail)
                    )
                }
            }

            // Branches on the server code. 1976 asks whether to replace the existing reservation,
            // -1 shows a fixed failure toast, and any other code shows the server's msg.
            override fun onFail(code: Int, msg: String) {
                // 在主线程中执行UI操作
                safeRunOnUiThread(activity) {
                    // 隐藏加载弹窗
                    DialogUtils.dismissLoadingDialog()
                    when {
                        code === 1976 -> {
                            // 已预约其他老师，确认是否重新预约
                            DialogUtils.showSecondaryConfirmationDialog(
                                activity,
                                "温馨提示",
                                "您已经预约其他老师，确认取消历史预约，重新预约？",
                                "重新预约",
                                "暂不预约",
                                object : DialogUtils.Companion.DialogClickCallback {
                                    // The click is tracked before the forced resubmission, which
                                    // passes through the guard and shows the loading dialog again,
                                    // keeping the same action and successCallback.
                                    override fun onConfirm() {
                                        SensorsDataAnalysis.PopWindowClick_Universal(
                                            "pop_window_schedule_a_voice_chat",
                                            "schedule_a_voice_change"
                                        )
                                        // 用户选择重新预约，调用强制预约
                                        submitReserveVoiceChatQueue(
                                            activity,
                                            action,
                                            expertId,
                                            true,
                                            successCallback
                                        )
                                    }

                                    override fun directlyClose() {
                                        // 关闭弹窗，不做任何操作
                                    }

                                    override fun onCancel() {
                                        // 关闭弹窗，不做任何操作
                                    }
                                },
                                contentGravity = Gravity.CENTER
                            )
                        }

                        code === -1 -> {
                            // 预约失败提示
                            AbScreenUtils.showToast(
                                activity,
                                "预约失败，请稍后重试"
                            )
                        }

                        else -> {
                            // 其他错误，显示错误信息
                            AbScreenUtils.showToast(activity, msg)
                        }
                    }
                }
            }

            // An expired login shows a toast and opens LoginActivity with a Gson-serialized
            // LoginParamsBean whose isFinish is true; no caller callback runs on this path.
            override fun onLoginExpired() {
                // 在主线程中执行UI操作
                safeRunOnUiThread(activity) {
                    // 隐藏加载弹窗
                    DialogUtils.dismissLoadingDialog()

                    // 登录过期处理
                    ToastUtils.showShort("登录过期，请重新登录")
                    val loginParamsBean = LoginParamsBean()
                    loginParamsBean.isFinish = true
                    LoginActivity.launch(
                        activity,
                        Gson().toJson(loginParamsBean)
                    )
                }
            }
        })
    }
}
