/*
 * Shows a small floating call window while a voice chat is running, and lets the user tap it to
 * return to the voice chat screen. onCreate inflates the view, registers for EventBus events and
 * local broadcasts, then adds the window through FloatingWindowHelper. Local broadcasts either
 * re-add the window or clear it. EventBus events reopen the chat screen or switch the window's
 * colours according to wallet balance. Companion state shared by all of these (isStart,
 * mServiceVoice, floatingWindowView) is set in onCreate and reset in onDestroy, and setChatTime
 * writes the elapsed time only while isStart is true.
 */
package com.norvanex.zhunzhun.im.floatingwindow

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.utils.DateUtils

class IMFloatingService : Service() {

    /**
     * Registered only with LocalBroadcastManager, so only in-process broadcasts with the two
     * action strings reach it. The first re-adds the window if it is missing, and the second asks
     * the helper to clear it.
     */
    private val mLocalBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Both tracking helpers run before the action check, so every delivered intent is
            // reported.
            TAPushTrackHelper.trackBroadcastReceiverNotification(this, context, intent)
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if ("action_click" == intent?.action) {
                onClick()
            } else if ("action_dismiss_floating" == intent?.action) {
                mFloatingWindowHelper.clear()
            }
        }
    }

    private lateinit var mFloatingWindowHelper: FloatingWindowHelper

    companion object {
        const val ACTION_CLICK = "action_click"
        const val ACTION_DISMISS_FLOATING = "action_dismiss_floating"

        /**
         * setChatTime checks this so it skips the view when no service instance is alive.
         */
        var isStart = false
        /**
         * Lets the companion stopSelf reach the running instance. onDestroy clears it only if it
         * still points at that same instance.
         */
        private var mServiceVoice: IMFloatingService? = null

        /**
         * Reading this before the first onCreate throws. After onDestroy it holds a bare View with
         * no children, so id lookups on it return null.
         */
        lateinit var floatingWindowView : View

        fun setChatTime() {
            if (isStart) {
                var chatTime: String
                try {
                    // taskCount is treated as seconds, so 75 becomes 75000 ms before formatting.
                    val allTime: Long = VoiceChatActivity.taskCount * 1000L
                    chatTime = DateUtils.getMinuteAndSecondsTime(allTime)
                } catch (e: Exception) {
                    chatTime = "00:00"
                } catch (e: Throwable) {
                    val tvChatTime = floatingWindowView.findViewById<TextView>(R.id.tv_chat_time)
                    if (tvChatTime != null) {
                        tvChatTime.text = ""
                    }
                    throw e
                }
                // The elvis return leaves nothing to update when the current view has no such
                // child, as after onDestroy.
                val tvChatTime = floatingWindowView.findViewById<TextView>(R.id.tv_chat_time)
                        ?: return
                tvChatTime.text = chatTime
            }
        }

        fun stopSelf() {
            // Nulling the reference makes repeat calls no-ops until a new onCreate sets it again.
            if (mServiceVoice != null) {
                mServiceVoice!!.stopSelf()
                mServiceVoice = null
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun onClick(){
        val windowManager = TarotApplication.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)

        val width = outMetrics.widthPixels
        // The window goes at the right screen edge, 350 pixels down. On a 1080-pixel-wide screen a
        // 200-pixel-wide view gets x 880. On the call from onCreate the view has not been laid out
        // yet, so its width is 0 and x equals the screen width.
        if (!mFloatingWindowHelper.contains(floatingWindowView)) {
            mFloatingWindowHelper.addView(floatingWindowView, width - floatingWindowView.width, 350, true)
        }
        // Runs on every call, replacing the previous listener, so repeated broadcasts never stack
        // handlers.
        floatingWindowView.findViewById<LinearLayout>(R.id.ll_floating_window).setOnClickListener {
            openVoiceActivity()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventMainThread(event: AnyEvent) {
        // Events with any other state are ignored.
        when (event.state) {
            // open the voice chat screen
            VoiceChatActivity.RETURN_VOICE_ACTIVITY -> {
                openVoiceActivity()
            }
            // enough balance: green time text and "with money" styling
            VoiceChatActivity.BalanceTimeHandler.WALLET_SUFFICIENT_BALANCE_UPDATE_UI -> {
                floatingWindowView.findViewById<TextView>(R.id.tv_chat_time).setTextColor(0xFF00B558.toInt())
                floatingWindowView.findViewById<ImageView>(R.id.iv_call_lv).setImageResource(R.drawable.icon_call_with_money)
                floatingWindowView.findViewById<LinearLayout>(R.id.ll_floating_window).setBackgroundResource(R.drawable.shape_float_win_center_with_money_bg)
            }
            // balance running out: red time text and "no money" styling
            VoiceChatActivity.BalanceTimeHandler.WALLET_INSUFFICIENT_BALANCE_UPDATE_UI -> {
                floatingWindowView.findViewById<TextView>(R.id.tv_chat_time).setTextColor(0xFFEC5656.toInt())
                floatingWindowView.findViewById<ImageView>(R.id.iv_call_lv).setImageResource(R.drawable.icon_call_no_money)
                floatingWindowView.findViewById<LinearLayout>(R.id.ll_floating_window).setBackgroundResource(R.drawable.shape_float_win_center_no_money_bg)
            }

        }
    }

    fun openVoiceActivity() {
        var intent = Intent(this@IMFloatingService, VoiceChatActivity::class.java)
        // Needed because the start comes from a Service context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onCreate() {
        super.onCreate()
        isStart = true
        mServiceVoice = this
        registerEventBus()

        val filter = IntentFilter()
        filter.addAction("action_click")
        filter.addAction("action_dismiss_floating")
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, filter)


        // The helper and the view must exist before onClick, which reads both.
        mFloatingWindowHelper = FloatingWindowHelper(this)

        floatingWindowView = LayoutInflater.from(this@IMFloatingService)
                .inflate(R.layout.view_floating_window, null, false)

        onClick()
    }

    override fun onDestroy() {
        // Teardown undoes onCreate's registrations, so a later onCreate can register them again
        // cleanly.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver)
        mFloatingWindowHelper.destroy()
        isStart = false
        if (mServiceVoice === this) mServiceVoice = null
        // Drops the inflated view so the static field no longer holds this service's context.
        floatingWindowView = View(applicationContext)
        unregisterEventBus()
        super.onDestroy()
    }
}
