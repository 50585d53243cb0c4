/*
 * Keeps the Kryonet socket alive while the user is logged in. On each start command it either
 * initialises the client or reconnects, depending on the KryonetManager state. It then posts
 * message 1022 to TarotApplication.sockethandler after 5000 ms. The service returns START_STICKY,
 * so the system restarts it after a kill.
 */
package com.norvanex.zhunzhun

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.utils.Global

class KeepAliveService : Service() {

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "-----KeepAliveService-----onCreate-----")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(TAG, "----------KeepAliveService-----onStartCommand---------")
        try {
            if (Global.isLogin(this)) {
                // If the client is missing or has id -1, it is initialised. If it reports
                // connected but not successful, it reconnects; otherwise nothing is done. An
                // already successful connection still calls initKryonet.
                if (!KryonetManager.isKryonetConnectSuccess()) {
                    if (KryonetManager.getClient() == null || KryonetManager.getClient()?.id == -1) {
                        KryonetManager.initKryonet()
                    } else if (KryonetManager.isKryonetConnected()) {
                        Log.i(TAG, "-----KeepAliveService-----重连-----")
                        KryonetManager.reconnectKryonet()
                    }
                } else {
                    KryonetManager.initKryonet()
                }
            }
            // Posted even when the user is logged out.
            TarotApplication.sockethandler.sendEmptyMessageDelayed(1022, 5000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "----------KeepAliveService-----onDestroy---------")
    }

    /**
     * Only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        val TAG: String = KeepAliveService::class.java.simpleName

        fun start(context: Context?) {
            try {
                val intent = Intent(context, KeepAliveService::class.java)
                // A null context starts nothing, and any exception from startService is only
                // logged.
                context?.startService(intent)
            } catch (e: Exception) {
                Log.i(TAG, "-----KeepAliveService-----start-----exception-----" + e.message)
            }
        }
    }
}
