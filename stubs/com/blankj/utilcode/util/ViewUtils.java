/** Stand-in for UtilCode's ViewUtils (com.blankj:utilcodex). */
package com.blankj.utilcode.util;

public final class ViewUtils {
    private ViewUtils() {}

    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis);
    }
}
