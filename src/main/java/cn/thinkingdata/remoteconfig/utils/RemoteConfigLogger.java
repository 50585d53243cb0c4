/*
 * Gates every remote config SDK message on one static flag and sends it to the core LogUtil under
 * one tag, with its level as a prefix. Info, debug and warn all go through LogUtil.i; only error
 * uses LogUtil.e.
 */
package cn.thinkingdata.remoteconfig.utils;

import cn.thinkingdata.core.utils.LogUtil;

/**
 * The remote config SDK's log, written only while enabled (TDRemoteConfig.enableLog).
 */
public final class RemoteConfigLogger {

    /**
     * Read on each call, so a change applies from the next message on.
     */
    public static boolean enabled = false;

    private static final String TAG = "TDRemoteConfigSDK";

    private RemoteConfigLogger() {
    }

    public static void info(String msg) {
        if (enabled) {
            LogUtil.i(TAG, "[ThinkingData] Info: " + msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            // Debug text goes out at info level, not at a separate debug level.
            LogUtil.i(TAG, "[ThinkingData] Debug: " + msg);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            LogUtil.i(TAG, "[ThinkingData] Warning: " + msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            // The throwable argument is null, so no stack trace is attached.
            LogUtil.e(TAG, "[ThinkingData] Error: " + msg, null);
        }
    }
}
