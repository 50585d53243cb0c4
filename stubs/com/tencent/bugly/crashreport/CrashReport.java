/**
 * Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly.crashreport): nothing is uploaded;
 * the settings and every exception passed to postCatchedException are kept in memory for tests
 * ({@link #settings}, {@link #caught}).
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CrashReport {
    public static final Map<String, Object> settings = new ConcurrentHashMap<>();
    public static final List<Throwable> caught = new CopyOnWriteArrayList<>();

    private CrashReport() {
    }

    private static void set(String key, Object value) {
        if (value == null) {
            settings.remove(key);
        } else {
            settings.put(key, value);
        }
    }

    /**
     * Unlike Bugly, which starts crash capture here, this only records the settings, so uncaught
     * crashes are never caught.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        set("appId", appId);
        set("debug", isDebug);
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        set("developmentDevice", isDevelopmentDevice);
    }

    public static void setAppPackage(Context context, String appPackage) {
        set("appPackage", appPackage);
    }

    public static void setUserId(String userId) {
        set("userId", userId);
    }

    public static void setDeviceId(Context context, String deviceId) {
        set("deviceId", deviceId);
    }

    public static void setDeviceModel(Context context, String deviceModel) {
        set("deviceModel", deviceModel);
    }

    public static void setAppChannel(Context context, String appChannel) {
        set("appChannel", appChannel);
    }

    public static void setAppVersion(Context context, String appVersion) {
        set("appVersion", appVersion);
    }

    public static void postCatchedException(Throwable throwable) {
        if (throwable != null) {
            caught.add(throwable);
        }
    }
}
