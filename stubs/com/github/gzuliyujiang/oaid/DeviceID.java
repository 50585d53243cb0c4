/**
 * Stand-in for the Android_CN_OAID library's OAID access (com.github.gzuliyujiang.oaid). An OAID comes
 * from a phone maker's identifier service, which this environment does not have: supportedOAID is
 * false and getOAID reports an error to the getter (posted on the main looper).
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class DeviceID {
    private DeviceID() {
    }

    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static void getOAID(Context context, final IGetter getter) {
        if (getter != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported on this device")));
        }
    }
}
