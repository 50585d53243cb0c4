/*
 * A started, sticky service whose every start command makes sure the `KryonetManager` client is
 * connected for a logged-in user. It then queues message 1022 on `TarotApplication.sockethandler`
 * to run 5 s later. Because it returns `START_STICKY`, the system may recreate the service after
 * killing it and call `onStartCommand` again with a null intent. Binding is not supported.
 */
package com.norvanex.zhunzhun.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.utils.Global

class KeepAliveService : Service() {
    companion object {
        val TAG = KeepAliveService::class.java.simpleName

        /**
         * Exceptions thrown by `startService` are caught and only logged. With a null context, the
         * safe call skips the start.
         */
        fun start(context: Context?) {
            try {
                val intent = Intent(context, KeepAliveService::class.java)
                context?.startService(intent)
            } catch (e: Exception) {
                Log.d(TAG, "-----KeepAliveService-----start-----exception-----" + e.message)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        Log.d(
            TAG,
            "----------" + "KeepAliveService" + "-----onStartCommand---------" + KryonetManager.isKryonetConnectSuccess
        )
        try {
            if (Global.isLogin(this)) {
                // `initKryonet` runs in three cases: there is no client, the client id is -1, or
                // `isConnected` is false. A client with id 5 that is connected is left alone.
                if (KryonetManager.client != null) {
                    if (KryonetManager.client?.id == -1) {
                        KryonetManager.initKryonet()
                    } else if (KryonetManager.client?.isConnected == false) {
                        KryonetManager.initKryonet()
                    }
                } else {
                    KryonetManager.initKryonet()
                }
            }
            // This runs whether or not a user is logged in, and each start command queues one more
            // delayed message.
            TarotApplication.sockethandler.sendEmptyMessageDelayed(1022, 5000L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
