/**
 * Stand-in for Aliyun OSS's log switch (com.alibaba.sdk.android.oss.common): when on, the OSS
 * stand-in writes its uploads to android.util.Log under tag "OSS-Android-SDK".
 */
package com.alibaba.sdk.android.oss.common;

public final class OSSLog {
    private static volatile boolean enabled;

    private OSSLog() {
    }

    public static void enableLog() {
        enabled = true;
    }

    public static void disableLog() {
        enabled = false;
    }

    public static boolean isEnableLog() {
        return enabled;
    }

    public static void logDebug(String msg) {
        if (enabled) {
            android.util.Log.d("OSS-Android-SDK", String.valueOf(msg));
        }
    }
}
