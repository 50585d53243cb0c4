package com.valderia.core.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed SharedPreferences access. The overloads without a file name use {@link #DEFAULT_NAME}.
 * A null context reads as the default value and writes nothing (put returns false).
 */
public final class PreferencesUtil {
    public static final String DEFAULT_NAME = "valderia_core_prefs";

    private PreferencesUtil() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        SharedPreferences sp = prefs(context, name);
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static boolean putBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences sp = prefs(context, name);
        return sp != null && sp.edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String name, String key, int defValue) {
        SharedPreferences sp = prefs(context, name);
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static boolean putInt(Context context, String name, String key, int value) {
        SharedPreferences sp = prefs(context, name);
        return sp != null && sp.edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String name, String key, long defValue) {
        SharedPreferences sp = prefs(context, name);
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    public static boolean putLong(Context context, String name, String key, long value) {
        SharedPreferences sp = prefs(context, name);
        return sp != null && sp.edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getLong(context, DEFAULT_NAME, key, defValue);
    }

    /**
     * 0 when the key is absent.
     */
    public static long getLong(Context context, String key) {
        return getLong(context, DEFAULT_NAME, key, 0L);
    }

    public static boolean putLong(Context context, String key, long value) {
        return putLong(context, DEFAULT_NAME, key, value);
    }

    /**
     * "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        SharedPreferences sp = prefs(context, DEFAULT_NAME);
        return sp == null ? "" : sp.getString(key, "");
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sp = prefs(context, DEFAULT_NAME);
        return sp != null && sp.edit().putString(key, value).commit();
    }
}
