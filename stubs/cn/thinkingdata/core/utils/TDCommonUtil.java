/**
 * Stand-in for the ThinkingData core SDK's common helper (cn.thinkingdata.core.utils): getProp reads
 * an Android system property (android.os.SystemProperties), falling back to the default.
 */
package cn.thinkingdata.core.utils;

import android.text.TextUtils;

public final class TDCommonUtil {
    private TDCommonUtil() {
    }

    public static String getProp(String key, String defaultValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String value = (String) properties.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
