/*
 * Listens for connectivity-change broadcasts and, only for a logged-in user, re-checks network
 * availability on a CPU pool thread and stores the result in the shared flag `isNetworkAvailable`.
 * Nothing is received until `register` is called. Each call to `register` creates and registers a
 * new receiver instance.
 */
package com.norvanex.zhunzhun.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.utils.Global
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 网络监听广播接收器：耗时操作放到线程池执行，避免 ANR
 */
class NetworkChangedReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Starts false and changes only after a broadcast is handled while the user is logged in.
         * The worker task locks on this same instance.
         */
        var isNetworkAvailable = AtomicBoolean(false)

        fun register(mContext: Context?) {
            val broadcastReceiver = NetworkChangedReceiver()
            val intentFilter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
            // A null context skips registration silently. Nothing in this class unregisters the
            // receiver.
            mContext?.registerReceiver(broadcastReceiver, intentFilter)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        TAPushTrackHelper.trackBroadcastReceiverNotification(this, context, intent)
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        // Both tracking calls above run for every broadcast, including those dropped here because
        // no user is logged in.
        if (!Global.isLogin(TarotApplication.application)) {
            return
        }
        ThreadUtils.getCpuPool().submit {
            // The lock makes read, log and write one step, so overlapping tasks from quick
            // successive broadcasts cannot interleave. The previous value is only logged.
            synchronized(isNetworkAvailable) {
                val currentAvailable = NetworkUtils.isAvailable()
                val lastAvailable = isNetworkAvailable.get()
                Log.d("NetworkChangedReceiver", "onReceive: $lastAvailable, $currentAvailable")
                isNetworkAvailable.set(currentAvailable)
            }
        }
    }
}
