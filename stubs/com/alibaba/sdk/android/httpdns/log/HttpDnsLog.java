/**
 * Stand-in for Alibaba Cloud HTTPDNS's log switch (com.alibaba.sdk.android.httpdns.log): when on,
 * lookups are written to android.util.Log under tag "httpdns".
 */
package com.alibaba.sdk.android.httpdns.log;

public final class HttpDnsLog {
    private static volatile boolean enabled;

    private HttpDnsLog() {
    }

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void d(String msg) {
        if (enabled) {
            android.util.Log.d("httpdns", String.valueOf(msg));
        }
    }
}
