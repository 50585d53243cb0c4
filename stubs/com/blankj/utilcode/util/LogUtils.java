/** Stand-in for UtilCode's LogUtils (com.blankj:utilcodex): writes the contents to android.util.Log with the caller's class as tag. */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {}

    private static String tag() {
        StackTraceElement[] st = new Throwable().getStackTrace();
        for (StackTraceElement e : st) {
            if (!e.getClassName().equals(LogUtils.class.getName())) {
                String c = e.getClassName();
                return c.substring(c.lastIndexOf('.') + 1);
            }
        }
        return "LogUtils";
    }

    private static String join(Object... contents) {
        if (contents == null) return "null";
        if (contents.length == 1) return String.valueOf(contents[0]);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            sb.append("args[").append(i).append("] = ").append(contents[i]).append('\n');
        }
        return sb.toString();
    }

    public static void v(Object... contents) { Log.v(tag(), join(contents)); }
    public static void d(Object... contents) { Log.d(tag(), join(contents)); }
    public static void i(Object... contents) { Log.i(tag(), join(contents)); }
    public static void w(Object... contents) { Log.w(tag(), join(contents)); }
    public static void e(Object... contents) { Log.e(tag(), join(contents)); }
}
