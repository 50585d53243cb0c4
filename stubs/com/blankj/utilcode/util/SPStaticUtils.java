/** Stand-in for UtilCode's SPStaticUtils (com.blankj:utilcodex): the library's default SharedPreferences file is named "spUtils". */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPStaticUtils {
    private SPStaticUtils() {}

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    public static void put(String key, boolean value) { sp().edit().putBoolean(key, value).apply(); }
    public static void put(String key, String value) { sp().edit().putString(key, value).apply(); }
    public static void put(String key, int value) { sp().edit().putInt(key, value).apply(); }
    public static void put(String key, long value) { sp().edit().putLong(key, value).apply(); }

    public static boolean getBoolean(String key) { return getBoolean(key, false); }
    public static boolean getBoolean(String key, boolean defaultValue) { return sp().getBoolean(key, defaultValue); }
    public static String getString(String key, String defaultValue) { return sp().getString(key, defaultValue); }
    public static int getInt(String key, int defaultValue) { return sp().getInt(key, defaultValue); }
    public static long getLong(String key, long defaultValue) { return sp().getLong(key, defaultValue); }
}
