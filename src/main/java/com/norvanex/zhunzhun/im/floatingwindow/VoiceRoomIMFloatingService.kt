/*
 * Shows a floating window for a direct voice chat through FloatingWindowHelper and keeps its timer
 * and styling in step with the call. The view is inflated in onCreate and stored in the companion,
 * so the static setChatTime can update its label from outside while the service runs. Local
 * broadcasts either re-add the window and wire its tap, or clear the helper. EventBus events
 * reopen the chat screen or switch between two balance styles.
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
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.voiceRoom.activity.DirectVoiceChatActivity
import com.norvanex.zhunzhun.utils.DateUtils

class VoiceRoomIMFloatingService : Service() {

    private lateinit var mFloatingWindowHelper: FloatingWindowHelper

    companion object {
        var isStart: Boolean = false
        private var mServiceVoice: VoiceRoomIMFloatingService? = null
        const val ACTION_DISMISS_FLOATING = "action_dismiss_floating"
        const val ACTION_CLICK = "action_click"
        /**
         * Assigned only in onCreate, and reading it earlier throws, which is why setChatTime
         * checks isStart first.
         */
        lateinit var floatingWindowView: View

        fun setChatTime() {
            if (isStart) {
                var timeString = ""
                try {
                    // taskCount is treated as seconds and scaled to milliseconds, e.g. 75 becomes
                    // 75000 before formatting.
                    val duration: Long =
                        DirectVoiceChatActivity.taskCount * 1000L
                    timeString = DateUtils.getMinuteAndSecondsTime(duration)
                } catch (e: Exception) {
                    // Any failure while reading or formatting the count falls back to a zeroed
                    // label.
                    timeString = "00:00"
                } finally {
                    // Runs in finally so the label is written on both paths; the nullable lookup
                    // skips the write when the layout has no such view.
                    floatingWindowView.findViewById<TextView?>(R.id.tv_chat_time)?.text = timeString
                }
            }
        }


        fun stopSelf() {
            mServiceVoice?.stopSelf()
            mServiceVoice = null
        }
    }


    private var mLocalBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            TAPushTrackHelper.trackBroadcastReceiverNotification(this, context, intent)
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (ACTION_CLICK == intent?.action) {
                onClick()
            } else if (ACTION_DISMISS_FLOATING == intent?.action) {
                mFloatingWindowHelper.clear()
            }
        }
    }

    private fun onClick() {
        val wm: WindowManager = TarotApplication.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        val screenWidth = dm.widthPixels

        // Skips adding when the helper already holds the view, so repeated click broadcasts do not
        // add it twice.
        if (!mFloatingWindowHelper.contains(floatingWindowView)) {
            // Places the view's left edge one view width in from the right screen edge at y 350,
            // e.g. a 1080-pixel screen and a 200-pixel view give x 880.
            mFloatingWindowHelper.addView(floatingWindowView, screenWidth - floatingWindowView.width, 350, true)
        }
        // The listener is set again on each call; a tap reopens the chat screen and then reports
        // the click to both tracking helpers.
        floatingWindowView.findViewById<LinearLayout>(R.id.ll_floating_window).setOnClickListener { v ->
            openVoiceActivity()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 注册事件
     */
    private fun registerEventBus() {
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 撤销注册
     */
    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onCreate() {
        super.onCreate()
        isStart = true
        mServiceVoice = this
        registerEventBus()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_CLICK)
        intentFilter.addAction(ACTION_DISMISS_FLOATING)
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, intentFilter)
        // The helper and the view must both exist before onClick, which uses them to add the
        // window.
        mFloatingWindowHelper = FloatingWindowHelper(this)
        // Inflated with the application context and no parent; the result replaces any view a
        // previous instance left in the companion.
        floatingWindowView = LayoutInflater.from(TarotApplication.getApplication()).inflate(R.layout.view_floating_window, null, false)
        onClick()
    }

    override fun onDestroy() {
        // The receiver is removed first so no broadcast reaches the helper after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver)
        mFloatingWindowHelper.destroy()
        // The listener lambda captures this service, so clearing it stops the companion-held view
        // from keeping the destroyed service reachable.
        floatingWindowView.findViewById<LinearLayout>(R.id.ll_floating_window).setOnClickListener(null)
        if (mServiceVoice === this) {
            mServiceVoice = null
        }
        isStart = false
        unregisterEventBus()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    @Subscribe
    fun onEventMainThread(event: AnyEvent) {
        when (event.state) {
            DirectVoiceChatActivity.RETURN_VOICE_ACTIVITY -> openVoiceActivity()
            DirectVoiceChatActivity.BalanceTimeHandler.WALLET_INSUFFICIENT_BALANCE_UPDATE_UI -> {
                // A colour literal of this size is a Long in Kotlin, so toInt turns it into the
                // signed ARGB int that setTextColor takes.
                floatingWindowView.findViewById<TextView>(R.id.tv_chat_time).setTextColor(0xFFEC5656.toInt())
                floatingWindowView.findViewById<ImageView>(R.id.iv_call_lv).setImageResource(R.drawable.icon_call_no_money)
                floatingWindowView.findViewById<LinearLayout>(R.id.ll_floating_window).setBackgroundResource(R.drawable.shape_float_win_center_no_money_bg)
            }
            DirectVoiceChatActivity.BalanceTimeHandler.WALLET_SUFFICIENT_BALANCE_UPDATE_UI -> {
                floatingWindowView.findViewById<TextView>(R.id.tv_chat_time).setTextColor(0xFF00B558.toInt())
                floatingWindowView.findViewById<ImageView>(R.id.iv_call_lv).setImageResource(R.drawable.icon_call_with_money)
                floatingWindowView.findViewById<LinearLayout>(R.id.ll_floating_window).setBackgroundResource(R.drawable.shape_float_win_center_with_money_bg)
            }
        }
    }

    fun openVoiceActivity() {
        val intent = Intent(this, DirectVoiceChatActivity::class.java)
        // Needed because the activity is started from a Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

}
