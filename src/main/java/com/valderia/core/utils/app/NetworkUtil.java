/*
 * Answers, through ConnectivityManager, whether the device's active network is a connected Wi-Fi
 * link.
 */
package com.valderia.core.utils.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * True when the active network is Wi-Fi and connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null. Mobile data, Ethernet, or being offline all give
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
