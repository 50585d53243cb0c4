/*
 * Builds and shows the voice-chat dialogs on a caller-supplied Activity: low balance with an
 * auto-closing countdown, expert busy or offline, generic tips, reservation confirm, success and
 * busy, hang-up confirmation, and the priority-call interrupted and rejected prompts. Each
 * function either inflates its own layout into an AlertDialog or delegates to DialogUtils, and
 * wires each button to dismiss the dialog and then call the caller's callback. Locally built
 * dialogs get DialogUtils.setCustomAttribute only after show(). The rejected prompt can be
 * deferred to whatever Activity is on top 500 ms later, and its confirm path chains a reservation
 * status query into a reservation request.
 */
package com.norvanex.zhunzhun.activity.voice

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA
import com.norvanex.zhunzhun.bean.voiceBean.ReservationStatusBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ReserveVoiceChatManager
import java.text.DecimalFormat

// 对话框样式管理器
class VoiceDialogManager {

    companion object {
        private val TAG: String = VoiceDialogManager::class.java.simpleName
        //--------试验参数---------
        var isTestGroup = false
        //-------------------------

        interface CountDownTimerCallback {
            fun onFinish()
            fun onTick(millisUntilFinished: Long)
        }

        /**
         * Adapts CountDownTimer to CountDownTimerCallback. The first argument is taken in seconds
         * and multiplied by 1000, so 120 gives a 120000 ms timer that ticks every 1000 ms.
         */
        class UniversalizeCountDownTimer ( millisInFuture: Long, callback: CountDownTimerCallback ) : CountDownTimer(millisInFuture * 1000, 1 * 1000) {
            /**
             * Kept nullable so onFinish can drop the reference once the timer has ended.
             */
            var callback: CountDownTimerCallback? = callback
            override fun onFinish() {
                callback?.onFinish()
                // Clearing the callback after it runs releases the anonymous callback, and the
                // views and Activity it captures, and turns any later call into a no-op.
                callback = null
            }

            /**
             * Passes the remaining time in milliseconds; callers divide by 1000 themselves.
             */
            override fun onTick(millisUntilFinished: Long) {
                callback?.onTick(millisUntilFinished)
            }

        }
        /**
         * 余额不足弹窗
         */
        @SuppressLint("InflateParams", "ClickableViewAccessibility")
        fun showBalanceNotEnoughDialog(
            activity: Activity,
            price: Int,
            callBack: DialogUtils.Companion.DialogClickCallback,
            seconds: Long = 120
        ) {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_voice_balance_not_enough_tips, null)
            val tipsDialog = AlertDialog.Builder(activity)
                .setView(dialogView)
                .create()


            // Divides price by 100 and prints at most two decimals, with no trailing zeros: 150
            // gives "1.5", 200 gives "2", 199 gives "1.99".
            val df = DecimalFormat("#.##")
            val money = df.format(price / 100.toDouble())

            val start = "去充值"
            val content =  "去充值（${money}星币/分钟）"


            val ssb = SpannableString(content)
            // The span covers only the first three characters. In "去充值（1.5星币/分钟）" it spans indices
            // 0 to 3, so only the action word is 16dp and the price keeps the TextView's own size.
            ssb.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(16F)), 0, start.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


            // Declared before the listeners so they can capture it. It is assigned on the timer
            // line below, before the dialog is shown, so any click already sees a non-null timer.
            var timer: CountDownTimer? = null
            dialogView.findViewById<TextView>(R.id.btn_recharge).text = ssb
            dialogView.findViewById<TextView>(R.id.btn_recharge).setOnClickListener {
                // Cancelling first stops the countdown from later firing the close button on a
                // dialog that is already gone.
                timer?.cancel()
                tipsDialog.dismiss()
                SensorsDataAnalysis.ButtonClick_Recharge(activity ,"button_recharge")

                callBack.onConfirm()


            }
            dialogView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                timer?.cancel()
                // The timer can end after the Activity has been destroyed, so dismissal is
                // guarded. onCancel still runs either way.
                if (ActivityUtils.isActivityAlive(activity)) {
                    tipsDialog.dismiss()
                }
                callBack.onCancel()
            }

            // Because seconds feeds UniversalizeCountDownTimer, the default 120 gives a two-minute
            // window before the dialog closes itself.
            timer = UniversalizeCountDownTimer(seconds, object : CountDownTimerCallback{
                override fun onFinish() {
                    // Timing out simulates a tap on the close button, so expiry follows the same
                    // path as a manual close: the timer is cancelled, the dialog dismissed and
                    // onCancel called.
                    dialogView.findViewById<ImageView>(R.id.iv_close).performClick()
                }
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division shows whole seconds, so 119500 ms remaining displays as
                    // 119.
                    dialogView.findViewById<TextView>(R.id.tv_content_time).text = activity.getString(
                        R.string.dialog_balance_time, millisUntilFinished / 1000)
                }
            })
            timer?.start()
            // With back and outside taps disabled, only the two buttons or the timer can close the
            // dialog, so one of the callbacks always runs.
            tipsDialog.setCancelable(false)
            tipsDialog.setCanceledOnTouchOutside(false)
            tipsDialog.show()
            DialogUtils.setCustomAttribute(activity, tipsDialog, 36f)
        }

        fun showExpertVoiceConnectingDialog(
            activity: Activity,
            expertId: String?,
            expertAvatar: String?
        ) {
            // Inside ChatActivity only a toast appears. Any other Activity gets a toast plus a
            // confirmation dialog offering other experts or a chat with this one.
            if (activity is ChatActivity){
                ToastUtils.showLong(activity.getString(R.string.toast_voice_connecting))
            }else{
                AbScreenUtils.showToast(activity, "达人正在连麦中，请稍后尝试连麦~")
                DialogUtils.showSecondaryConfirmationDialog(activity, R.layout.dialog_secondary_confirmation_voice, object : DialogUtils.Companion.DialogClickCallback{
                    override fun onCancel() {
                        //可以其他达人
                        if (activity !is MainActivity){
                            // Outside MainActivity the main screen is launched. Otherwise the
                            // existing instance switches to tab 1 in place.
                            MainActivity.launch(activity, 1002)
                        }else{
                            MainActivity.instance.changeTab(1)
                        }
                        // Posted on both branches so the home fragment reloads its recommended
                        // list.
                        EventBus.getDefault().post(MessageEvent(NewHomeFragmentA.REFRESH_RECOMMEND_TALENT_DATA))
                    }

                    override fun onConfirm() {
                        // expertId and expertAvatar may be null and are passed through unchanged.
                        ChatActivity.launch(activity, expertId, expertAvatar)
                    }

                    override fun directlyClose() {
                    }
                }, true, 36f)
            }
        }

        /**
         * 老师离线弹窗（发起连麦发现用户不在线弹窗）
         */
        @SuppressLint("ClickableViewAccessibility")
        fun showExpertVoiceOnlineTipsDialog(activity: Activity, callBack: DialogUtils.Companion.DialogClickCallback) {
            // The analytics event is logged before the dialog is built.
            SensorsDataAnalysis.PopWindowView_Universal("pop_window_reminder")

            DialogUtils.showSecondaryConfirmationDialog(activity, "提示",
                "老师当前休息中，您可以先留言，上线后将第一时间联系您",
                "喊TA上线", "我知道了", callBack)

        }

        /**
         * 通用提示弹窗
         */
        @SuppressLint("ClickableViewAccessibility")
        fun showTipsDialog(activity: Activity, callBack: DialogUtils.Companion.DialogClickCallback, content: String? = null, confirmText: String? = null) {
            val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_voice_tips_empty_normal, null)
            val tipsDialog = AlertDialog.Builder(activity)
                .setView(view)
                .create()
            // A null argument leaves the text from the layout.
            if (content != null) {
                view.findViewById<TextView>(R.id.tv_content).text = content
            }
            if (confirmText != null) {
                view.findViewById<TextView>(R.id.tv_sure).text = confirmText
            }
            view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {

                tipsDialog.dismiss()
                callBack.onConfirm()

            }
            view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                tipsDialog.dismiss()
                callBack.onCancel()
            }
            // Not cancelable, so exactly one of onConfirm or onCancel runs when the dialog closes.
            tipsDialog.setCancelable(false)
            tipsDialog.setCanceledOnTouchOutside(false)
            tipsDialog.show()
            DialogUtils.setCustomAttribute(activity, tipsDialog, 36f)
        }

        /**
         * 语音预约 - 预约咨询确认对话框
         */
        @SuppressLint("ClickableViewAccessibility")
        fun showVoiceChatReserveConfirmDialog(
            activity: Activity,
            minutes: Int,
            onConfirm: () -> Unit,
            onCancel: () -> Unit
        ) {
            val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_voice_chat_reserve_confirm, null)
            val dialog: AlertDialog = AlertDialog.Builder(activity).setView(view).create()
            // Values over 60 are capped in the display: 60 shows "60", 61 shows "60+".
            view.findViewById<TextView>(R.id.tv_reserve_wait_big).text = if (minutes > 60) "60+" else minutes.toString()
            view.findViewById<TextView>(R.id.btn_reserve_confirm).setOnClickListener {
                dialog.dismiss()
                onConfirm()
            }
            view.findViewById<TextView>(R.id.tv_reserve_cancel).setOnClickListener {
                dialog.dismiss()
                onCancel()
            }
            // Back and outside taps dismiss the dialog without calling onConfirm or onCancel.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            DialogUtils.setCustomAttribute(activity, dialog, 36f)
        }

        /**
         * 语音预约 - 预约成功对话框
         */
        @SuppressLint("ClickableViewAccessibility")
        fun showVoiceChatReserveSuccessDialog(activity: Activity, onDismiss: () -> Unit) {
            val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_voice_chat_reserve_success, null)
            val dialog: AlertDialog = AlertDialog.Builder(activity).setView(view).create()
            view.findViewById<TextView>(R.id.btn_reserve_success_ok).setOnClickListener {
                dialog.dismiss()
                onDismiss()
            }
            // Back and outside taps close it without calling onDismiss; only the button triggers
            // it.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            DialogUtils.setCustomAttribute(activity, dialog, 36f)
        }

        /**
         * 语音预约 - 达人繁忙弹窗
         */
        @SuppressLint("ClickableViewAccessibility")
        fun showVoiceChatReserveBusyDialog(activity: Activity, minutes: Int) {
            val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_voice_chat_reserve_busy, null)
            val dialog: AlertDialog = AlertDialog.Builder(activity).setView(view).create()
            // Uses the same cap as the reserve confirm dialog: values above 60 show "60+".
            val timeText = if (minutes > 60) "60+" else minutes.toString()
            view.findViewById<TextView>(R.id.tv_minute).text = timeText
            // Just dismisses the dialog; no callback is given.
            view.findViewById<TextView>(R.id.btn_reserve_busy_continue).setOnClickListener {
                dialog.dismiss()
            }
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            DialogUtils.setCustomAttribute(activity, dialog, 36f)
        }

        /**
         * 达人语音聊天 · 挂断提示
         */
        fun showExpertVoiceHangUpDialog(activity: Activity, callBack: DialogUtils.Companion.DialogClickCallback,
            content: String = "目前连麦免费30s，多沟通一下有利于解决您的困惑哦。"
        ) {
            // The content text can be overridden by the caller; the other labels are fixed.
            DialogUtils.showSecondaryConfirmationDialog(
                activity, "确定要挂断吗", content, "继续通话",
                "确定挂断", callBack
            )
        }

        /**
         * 语音预约 - 插单打断提示
         */
        fun showInterruptedByPriorityCallDialog(activity: Activity, onDialogClosed: (() -> Unit)? = null) {
            // Only the confirm path forwards to onDialogClosed. Cancel and direct close do
            // nothing, so callers learn only about the acknowledgement.
            DialogUtils.showTipsDialog(activity, object : DialogUtils.Companion.DialogClickCallback {
                override fun onConfirm() {
                    onDialogClosed?.invoke()
                }
                override fun onCancel() {}
                override fun directlyClose() {}
            }, activity.getString(R.string.priority_call_interrupted_content), activity.getString(R.string.priority_call_got_it),
            activity.getString(R.string.priority_call_interrupted_title))
        }

        /**
         * 语音预约 - 插单拒绝弹窗
         */
        @SuppressLint("ClickableViewAccessibility")
        fun showPriorityCallRejectedDialog(activity: Activity, expertId: String?) {
            DialogUtils.showSecondaryConfirmationDialog(
                activity,
                activity.getString(R.string.priority_call_rejected_title),
                activity.getString(R.string.priority_call_rejected_content),
                activity.getString(R.string.priority_call_reserve),
                activity.getString(R.string.priority_call_later),
                object : DialogUtils.Companion.DialogClickCallback {
                    override fun onConfirm() {
                        // A null or empty id makes no request, so the tap only closes the dialog.
                        if (expertId.isNullOrEmpty()) return
                        // Two steps: query the expert's reservation status, then pass its
                        // reservation field, which is null if the bean is null, to
                        // reserveVoiceChat. A failed query only shows a toast.
                        ReserveVoiceChatManager.getReservationStatus(
                            activity, expertId,
                            { bean: ReservationStatusBean.DataBean? ->
                                ReserveVoiceChatManager.reserveVoiceChat(
                                    activity,
                                    bean?.reservation,
                                    expertId
                                )
                            },
                            {
                                AbScreenUtils.showToast(activity, activity.getString(R.string.priority_call_reservation_status_fail))
                            }
                        )
                    }

                    override fun onCancel() {}
                    override fun directlyClose() {}
                }
            )
        }

        /**
         * 语音预约 - 插单被拒后在上一个页面展示拒绝弹窗
         * 延迟 500ms 后在栈顶页面弹出
         */
        fun showPriorityCallRejectedOnPreviousPage(expertId: String?) {
            // Runs on the main looper after 500 ms and takes whatever Activity is on top at that
            // moment, not the caller's. If there is none, or Global.isActivityEnable rejects it,
            // the prompt is silently dropped.
            Handler(Looper.getMainLooper()).postDelayed({
                val topActivity = ActivityUtils.getTopActivity()
                if (topActivity != null && Global.isActivityEnable(topActivity)) {
                    showPriorityCallRejectedDialog(topActivity, expertId)
                }
            }, 500)
        }
    }
}
