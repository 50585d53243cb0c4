/**
 * Stand-in for HUAWEI Analytics' debug-log switch (com.huawei.hms.analytics).
 */
package com.huawei.hms.analytics;

public final class HiAnalyticsTools {
    private static volatile boolean logEnabled;

    private HiAnalyticsTools() {
    }

    public static void enableLog() {
        // This stub only sets the flag and turns on no log output, unlike the SDK.
        logEnabled = true;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
