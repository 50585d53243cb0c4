/*
 * A singleton network-status listener that restarts Kryonet through KryonetManager.initKryonet
 * each time the network connects. register and unregister check the current registration first, so
 * repeated calls add or remove it only once.
 */
package com.norvanex.zhunzhun.kryonet

import com.blankj.utilcode.util.NetworkUtils

object NetworkStatusChangedListener : NetworkUtils.OnNetworkStatusChangedListener {
    private val TAG: String = "NetworkStatusChangedListener"

    /**
     * 注册网络变化监听
     */
    @JvmStatic
    fun register() {
        if (!isRegisteredNetworkStatusChangedListener()) {
            NetworkUtils.registerNetworkStatusChangedListener(this)
        }
    }

    /**
     * 取消网络变化监听
     */
    @JvmStatic
    fun unregister() {
        if (isRegisteredNetworkStatusChangedListener()) {
            NetworkUtils.unregisterNetworkStatusChangedListener(this)
        }
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        KryonetManager.initKryonet()
    }

    /**
     * Nothing happens on disconnect; reconnecting waits for the next onConnected.
     */
    override fun onDisconnected() {
    }

    /**
     * 返回是否注册了网络变化监听
     */
    @JvmStatic
    fun isRegisteredNetworkStatusChangedListener(): Boolean {
        return NetworkUtils.isRegisteredNetworkStatusChangedListener(this)
    }
}
