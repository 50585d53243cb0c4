package cn.thinkingdata.strategy.utils;

import android.util.Log;

/**
 * The strategy SDK's log. log and logError write while logging is on (TDStrategy.enableLog) or
 * debug logging is on (system property debug.ta.strategy.log); debug and logDebug only with debug
 * logging.
 */
public final class LogUtils {

    private static final String TAG = "TDStrategy";

    public static volatile boolean enabled = false;
    public static volatile boolean debugEnabled = false;

    private LogUtils() {
    }

    public static void log(String msg) {
        if (enabled || debugEnabled) {
            Log.i(TAG, "[ThinkingData] Info: " + msg);
        }
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, "[ThinkingData] Debug: " + msg);
        }
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void logError(Throwable e) {
        if (enabled || debugEnabled) {
            Log.e(TAG, "[ThinkingData] Error: " + e, e);
        }
    }

    public static void logException(Throwable e) {
        logError(e);
    }

    public static void printStackTrace(Throwable e) {
        logError(e);
    }
}
