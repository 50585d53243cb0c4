/*
 * Handles the end or cancellation of a voice call that was not answered. It shows a toast on the
 * UI thread, then after one second on the main looper closes floating voice windows by local
 * broadcast. If the top activity is then usable, it also asks for new-user state and opens the
 * recharge page on success. The delayed work uses the application context and the top activity,
 * not the activity that was passed in.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.ActivityUtils
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global

/**
 * 语音聊天结束或取消时统一处理：
 */
object VoiceNoAnswerFeedback {

    fun show(activity: Activity?, isTalentInitiated: Boolean) {
        if (activity == null) return

        // isTalentInitiated chooses the text: true shows the expert-unavailable message, false the
        // call-cancelled one.
        val message = if (isTalentInitiated) {
            "达人暂时无法应接~"
        } else {
            "通话已取消"
        }

        activity.runOnUiThread {
            AbScreenUtils.showToast(activity, message)
        }

        // 关闭悬浮窗
        val appContext = activity.applicationContext
        mainHandler.postDelayed({
            dismissVoiceFloatingWindows(appContext)

            // 弹出充值引导
            val topActivity = ActivityUtils.getTopActivity()
            // The recharge guide targets whatever activity is on top after the delay, and is
            // skipped when there is none or Global.isActivityEnable rejects it.
            if (topActivity == null || !Global.isActivityEnable(topActivity)) return@postDelayed
            H5NewUserDialogManager.getH5NewUserStateData(topActivity, "voice_chat_1",
                "voice_finish",object : H5NewUserDialogManager.Companion.GetCouponCallback {
                    override fun onFail() {

                    }

                    override fun onSuccess(vararg args: Any?) {
                        NewRechargeStarCoinActivity.launch(topActivity,false)
                    }
                })
        }, 1000)
    }

    /**
     * One Handler on the main looper, shared by every show call and created when the object is
     * initialized.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun dismissVoiceFloatingWindows(context: Context) {
        // Only receivers registered with LocalBroadcastManager for action_dismiss_floating get
        // these broadcasts.
        val manager = LocalBroadcastManager.getInstance(context)
        manager.sendBroadcast(Intent("action_dismiss_floating"))
        manager.sendBroadcast(Intent("action_dismiss_floating"))
    }
}
