/**
 * Stand-in for the ThinkingData core SDK's logger (cn.thinkingdata.core.utils): writes to android.util.Log.
 */
package cn.thinkingdata.core.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
