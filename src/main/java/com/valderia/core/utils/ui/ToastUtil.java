package com.valderia.core.utils.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.valderia.core.utils.app.ThreadUtil;

/**
 * Short toasts. They may be called from any thread: the toast is shown on the main thread.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * Shows msg in the middle of the screen.
     */
    public static void center(final String msg, final Context context) {
        show(msg, context, Gravity.CENTER);
    }

    /**
     * Shows msg at the bottom of the screen (the toast's usual place).
     */
    public static void bottom(final String msg, final Context context) {
        show(msg, context, -1);
    }

    private static void show(final String msg, final Context context, final int gravity) {
        if (context == null) {
            return;
        }
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                if (gravity != -1) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        });
    }
}
