/*
 * Reads the device's connectivity state through the application context held by TarotApplication.
 * It collects the SIM state, the airplane-mode setting and whether Wi-Fi is switched on, and only
 * when Wi-Fi is on does it check whether the active network runs over Wi-Fi.
 */
package com.norvanex.zhunzhun.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.norvanex.zhunzhun.TarotApplication

object NetworkUsageUtils {

    val TAG: String = NetworkUsageUtils::class.java.simpleName

    /**
     * Looks only at the active network. It returns false when there is no active network or its
     * capabilities are unavailable, so a Wi-Fi link that is up but not active reads as false.
     */
    private fun isWifiConnected(context: Context): Boolean {
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network: Network? = cm.getActiveNetwork()
        if (network == null) {
            return false
        }
        val networkCapabilities = cm.getNetworkCapabilities(network)
        if (networkCapabilities == null) {
            return false
        }
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    fun getNetworkInfo() {
        // The readings are only gathered here; nothing is reported or returned
        val telephonyManager =
            TarotApplication.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simState = telephonyManager.simState
        // Any nonzero value of the global setting counts as on, and 0 is the fallback when the
        // setting is absent.
        val isAirplaneModeOn = Settings.Global.getInt(
            TarotApplication.application.getContentResolver(),
            Settings.Global.AIRPLANE_MODE_ON,
            0
        ) != 0
        val manager =
            TarotApplication.application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiEnabled: Boolean = manager.isWifiEnabled
        if (wifiEnabled) {
            val wifiConnected = isWifiConnected(TarotApplication.application)
        }

    }


}
