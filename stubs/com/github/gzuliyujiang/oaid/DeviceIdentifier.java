/**
 * Stand-in for the Android_CN_OAID library's device identifiers (com.github.gzuliyujiang.oaid),
 * computed on this device:
 * - getIMEI: "" on Android 10+ (no privileged phone-state permission), else the TelephonyManager id
 *   when READ_PHONE_STATE is granted, else "";
 * - getWidevineID: the Widevine MediaDrm device id in hex, "" when the DRM is unavailable;
 * - getPseudoID: MD5 (hex) of the device's build fingerprint fields;
 * - getGUID: a random UUID made once and kept in SharedPreferences "oaid_standin".
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * Each getter works independently and gives "" instead of throwing when its source fails. getGUID
 * falls back to the Application passed to register when no context is given. Because getGUID is
 * synchronized, two first calls can't store different UUIDs.
 */
public final class DeviceIdentifier {
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    private static volatile Application application;

    private DeviceIdentifier() {
    }

    public static void register(Application app) {
        application = app;
    }

    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        if (context == null || Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        try {
            if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getWidevineID() {
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(WIDEVINE_UUID);
            byte[] id = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            return id == null ? "" : hex(id);
        } catch (Throwable t) {
            return "";
        } finally {
            if (drm != null) {
                try {
                    drm.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public static String getPseudoID() {
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return hex(md.digest(fields.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static synchronized String getGUID(Context context) {
        Context c = context != null ? context : application;
        if (c == null) {
            return "";
        }
        SharedPreferences p = c.getSharedPreferences("oaid_standin", Context.MODE_PRIVATE);
        String guid = p.getString("guid", "");
        if (guid == null || guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            p.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // For a Byte, %02x gives two lowercase digits even for negative values (byte 0xAB gives
        // "ab").
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }
}
