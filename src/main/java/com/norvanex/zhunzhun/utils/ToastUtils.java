/*
 * Each public method passes its arguments to one private show, which drops the toast when the
 * context or message is null or the context is a finishing Activity, then shows a short toast and
 * applies a gravity only when asked to.
 */
package com.norvanex.zhunzhun.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts at the centre, at the bottom, or where the system puts them.
 */
public class ToastUtils {

    private static void show(Context context, String msg, int gravity, boolean setGravity) {
        if (context == null || msg == null) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (setGravity) {
            // Centred toasts get no vertical offset, while any other gravity is lifted 200 px from
            // its edge.
            toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : 200);
        }
        toast.show();
    }

    /**
     * The gravity argument is ignored here because setGravity is false, so the system decides the
     * position.
     */
    public static void show(Context context, String msg) {
        show(context, msg, 0, false);
    }

    public static void showInCenter(Context context, String msg) {
        show(context, msg, Gravity.CENTER, true);
    }

    public static void showInBottom(Context context, String msg) {
        show(context, msg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, true);
    }
}
