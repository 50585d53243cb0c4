/**
 * Stand-in for UtilCode's NetworkUtils (com.blankj:utilcodex): answers from ConnectivityManager.
 * isAvailable() does not ping an outside host here: it asks whether the active network is connected
 * and offers internet. Status listeners are called on the main thread from a ConnectivityManager
 * network callback.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.LinkedHashSet;
import java.util.Set;

public final class NetworkUtils {

    public enum NetworkType {
        NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    private static final Set<OnNetworkStatusChangedListener> LISTENERS = new LinkedHashSet<>();
    private static ConnectivityManager.NetworkCallback sCallback;
    private static NetworkType sLastType;

    private NetworkUtils() {}

    private static ConnectivityManager cm() {
        return (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo() {
        ConnectivityManager cm = cm();
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        if (!isConnected()) return false;
        ConnectivityManager cm = cm();
        Network network = cm.getActiveNetwork();
        if (network == null) return true;
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        return caps == null || caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    @SuppressWarnings("deprecation")
    public static NetworkType getNetworkType() {
        NetworkInfo info = activeInfo();
        if (info == null || !info.isAvailable()) return NetworkType.NETWORK_NO;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NetworkType.NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NetworkType.NETWORK_3G;
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetworkType.NETWORK_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return NetworkType.NETWORK_5G;
                    default:
                        return NetworkType.NETWORK_UNKNOWN;
                }
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static synchronized boolean isRegisteredNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        return listener != null && LISTENERS.contains(listener);
    }

    public static synchronized void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        if (listener == null) return;
        LISTENERS.add(listener);
        if (sCallback == null) {
            sLastType = getNetworkType();
            sCallback = new ConnectivityManager.NetworkCallback() {
                @Override public void onAvailable(Network network) { Utils.mainHandler().post(NetworkUtils::dispatch); }
                @Override public void onLost(Network network) { Utils.mainHandler().post(NetworkUtils::dispatch); }
            };
            try {
                cm().registerDefaultNetworkCallback(sCallback);
            } catch (RuntimeException e) {
                sCallback = null;
            }
        }
    }

    public static synchronized void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        if (listener == null) return;
        LISTENERS.remove(listener);
        if (LISTENERS.isEmpty() && sCallback != null) {
            try {
                cm().unregisterNetworkCallback(sCallback);
            } catch (RuntimeException ignored) {
            }
            sCallback = null;
        }
    }

    private static void dispatch() {
        NetworkType type = getNetworkType();
        OnNetworkStatusChangedListener[] ls;
        synchronized (NetworkUtils.class) {
            if (type == sLastType) return;
            sLastType = type;
            ls = LISTENERS.toArray(new OnNetworkStatusChangedListener[0]);
        }
        for (OnNetworkStatusChangedListener l : ls) {
            if (type == NetworkType.NETWORK_NO) l.onDisconnected();
            else l.onConnected(type);
        }
    }
}
