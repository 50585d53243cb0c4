package com.norvanex.zhunzhun.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device id and app version helpers.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The device's ANDROID_ID, or "" when it can't be read.
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when targetVersion is newer than localVersion. Versions are compared part by part as
     * numbers ("1.10.0" is newer than "1.9.3"); a missing part counts as 0, so "2.1" equals
     * "2.1.0". A leading "v" and any non-digit suffix of a part are ignored. An empty target never
     * needs an upgrade.
     */
    public static boolean checkNeedUpgrade(String localVersion, String targetVersion) {
        if (TextUtils.isEmpty(targetVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(localVersion)) {
            return true;
        }
        String[] local = strip(localVersion).split("\\.");
        String[] target = strip(targetVersion).split("\\.");
        int n = Math.max(local.length, target.length);
        for (int i = 0; i < n; i++) {
            long l = i < local.length ? number(local[i]) : 0;
            long t = i < target.length ? number(target[i]) : 0;
            if (t != l) {
                return t > l;
            }
        }
        return false;
    }

    private static String strip(String version) {
        String v = version.trim();
        if (v.startsWith("v") || v.startsWith("V")) {
            v = v.substring(1);
        }
        return v;
    }

    private static long number(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return Long.parseLong(part.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
