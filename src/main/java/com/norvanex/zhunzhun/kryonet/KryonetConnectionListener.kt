/*
 * Reacts to Kryonet connection events by updating shared flags on KryonetManager, logging
 * analytics events and forwarding received objects. On connect it marks the link as up, then
 * identifies and enters the chat room. On disconnect it resets the connection flags only for the
 * current client. Each handler catches and prints its exceptions rather than letting them leave
 * the listener.
 */
package com.norvanex.zhunzhun.kryonet

import com.esotericsoftware.kryo.KryoException
import com.esotericsoftware.kryonet.Connection
import com.esotericsoftware.kryonet.Listener
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.Global

class KryonetConnectionListener: Listener() {
    override fun connected(connection: Connection) {
        try {
            // Only the in-progress flag is written under kryonetLock; the flags set below are
            // written without it.
            synchronized(KryonetManager.kryonetLock) {
                KryonetManager.isKryonetConnectionInProgress = false
            }
            SensorsDataAnalysis.Socket_connect(true)
            SensorsDataAnalysis.Tcp_connect(true, connection.id.toString(), null)
            KryonetManager.isKryonetConnectSuccess = true
            KryonetManager.isKryonetReconnecting = false
            KryonetManager.isKryonetConnected = true
            // tarotistIdentify runs before enterChatRoom, and only after the flags already mark
            // the connection as up.
            KryonetManager.tarotistIdentify()
            KryonetManager.enterChatRoom()
            SensorsDataAnalysis.Https_request_record(
                Global.BASE_URL + "/v2/api/app/updateImLocation",
                "{action_type: 1, expert_id: " + Global.IM_EXPERT_ID,
                "kryonet_connected"
            )
        } catch (e: KryoException) {
            println("Kryonet异常: " + e.message)
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun disconnected(connection: Connection) {
        try {
            synchronized(KryonetManager.kryonetLock) {
                // The in-progress flag is cleared for any disconnect, even one the check below
                // then ignores.
                KryonetManager.isKryonetConnectionInProgress = false
            }
            val client = KryonetManager.client
            // A disconnect whose id differs from the current client's is ignored, so a stale
            // connection cannot clear the flags of the live one.
            val isCurrentConnectionClient = client != null && connection.id == client.id
            if (!isCurrentConnectionClient) {
                return
            }
            KryonetManager.clearConnectFlag()
            SensorsDataAnalysis.Tcp_disconnected(connection.id.toString(), null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun received(connection: Connection, `object`: Any) {
        try {
            // All message handling is delegated; any exception is printed here instead of being
            // rethrown out of the listener.
            KryonetManager.receiveMsg(connection, `object`)
        } catch (e: KryoException) {
            println("Kryonet异常: " + e.message)
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
