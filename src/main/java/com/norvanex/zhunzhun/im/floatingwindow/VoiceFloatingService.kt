/*
 * Keeps a floating voice-chat view alive as a started service. onCreate builds the view and
 * subscribes to local broadcasts. Each onStartCommand shows the view and attaches a long-click
 * that opens VoiceChatActivity, and onDestroy tears both down. The companion holds a running flag
 * and the live instance, so other code can check or stop the service without a reference, and the
 * broadcasts show or hide the view while it runs.
 */
package com.norvanex.zhunzhun.im.floatingwindow

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity

class VoiceFloatingService : Service() {

    private var mVoiceFloatingView: VoiceFloatingView? = null

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so it reads true only between those two
         * callbacks.
         */
        var isStart: Boolean = false
        private var mServiceVoice: VoiceFloatingService? = null
        const val ACTION_SHOW_FLOATING = "action_show_floating"
        const val ACTION_DISMISS_FLOATING = "action_dismiss_floating"

        /**
         * Stops the instance recorded in onCreate, or does nothing when none is recorded, and
         * clears the reference at once rather than waiting for onDestroy.
         */
        fun stopSelf() {
            mServiceVoice?.stopSelf()
            mServiceVoice = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        mServiceVoice = this
        isStart = true
        mVoiceFloatingView = VoiceFloatingView(this)
        val intentFilter =
            IntentFilter(VoiceFloatingService.ACTION_SHOW_FLOATING)
        intentFilter.addAction(VoiceFloatingService.ACTION_DISMISS_FLOATING)
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, intentFilter)
    }

    override fun onDestroy() {
        if (null != mVoiceFloatingView)
            mVoiceFloatingView!!.dismiss()
        mVoiceFloatingView = null
        isStart = false
        // Clears the static reference only if it still points here, so a newer instance recorded
        // by its own onCreate is not wiped.
        if (mServiceVoice === this) mServiceVoice = null
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver)
        super.onDestroy()
    }

    /**
     * Built in the property initializer, so it exists before onCreate registers it; actions other
     * than the two below are ignored.
     */
    private var mLocalBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            TAPushTrackHelper.trackBroadcastReceiverNotification(this, context, intent)
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (VoiceFloatingService.ACTION_SHOW_FLOATING == intent?.action) {
                mVoiceFloatingView?.show()
            } else if (VoiceFloatingService.ACTION_DISMISS_FLOATING == intent?.action) {
                mVoiceFloatingView?.dismiss()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        // Runs on every start request, so a repeated start shows the view again and sets the
        // listener again.
        mVoiceFloatingView?.show()
        mVoiceFloatingView?.setOnLongClickListener(View.OnLongClickListener {
            val voiceChatIntent = Intent(this, VoiceChatActivity::class.java)
            // The context here is a Service, not an Activity, so starting an activity needs the
            // new-task flag.
            voiceChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(voiceChatIntent)
            mVoiceFloatingView?.dismiss()
            true
        })
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
