/**
 * Stand-in for HUAWEI Analytics' entry point (com.huawei.hms.analytics): one in-memory instance per
 * process.
 */
package com.huawei.hms.analytics;

import android.content.Context;

public final class HiAnalytics {
    private static final HiAnalyticsInstance INSTANCE = new HiAnalyticsInstance();

    private HiAnalytics() {
    }

    public static HiAnalyticsInstance getInstance(Context context) {
        return INSTANCE;
    }
}
