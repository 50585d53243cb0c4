/** Stand-in for UtilCode's DebouncingUtils (com.blankj:utilcodex): true unless the same key was valid less than duration ms ago. */
package com.blankj.utilcode.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class DebouncingUtils {
    private static final Map<String, Long> LAST = new HashMap<>();

    private DebouncingUtils() {}

    public static synchronized boolean isValid(String key, long duration) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST.get(key);
        if (last != null && now - last < duration) return false;
        LAST.put(key, now);
        return true;
    }
}
