/** Stand-in for UtilCode's ToastUtils (com.blankj:utilcodex): shows an android.widget.Toast on the main thread. */
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {
    private static Toast sLast;

    private ToastUtils() {}

    private static void show(CharSequence text, int duration) {
        CharSequence t = text == null ? "null" : text;
        ThreadUtils.runOnUiThread(() -> {
            if (sLast != null) sLast.cancel();
            sLast = Toast.makeText(Utils.getApp(), t, duration);
            sLast.show();
        });
    }

    public static void showShort(CharSequence text) { show(text, Toast.LENGTH_SHORT); }
    public static void showShort(int resId) { show(Utils.getApp().getText(resId), Toast.LENGTH_SHORT); }
    public static void showShort(int resId, Object... args) { show(Utils.getApp().getString(resId, args), Toast.LENGTH_SHORT); }
    public static void showShort(String format, Object... args) { show(args == null || args.length == 0 ? format : String.format(format, args), Toast.LENGTH_SHORT); }

    public static void showLong(CharSequence text) { show(text, Toast.LENGTH_LONG); }
    public static void showLong(int resId) { show(Utils.getApp().getText(resId), Toast.LENGTH_LONG); }
    public static void showLong(int resId, Object... args) { show(Utils.getApp().getString(resId, args), Toast.LENGTH_LONG); }
    public static void showLong(String format, Object... args) { show(args == null || args.length == 0 ? format : String.format(format, args), Toast.LENGTH_LONG); }

    public static void cancel() {
        ThreadUtils.runOnUiThread(() -> {
            if (sLast != null) sLast.cancel();
        });
    }
}
