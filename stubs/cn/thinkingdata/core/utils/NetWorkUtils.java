/**
 * Stand-in for the ThinkingData core SDK's network helper (cn.thinkingdata.core.utils): asks
 * ConnectivityManager whether the active network is connected.
 */
package cn.thinkingdata.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetWorkUtils {
    private NetWorkUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetWorkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            // no ACCESS_NETWORK_STATE: assume online, as a request will tell
            return true;
        }
    }
}
