package com.norvanex.zhunzhun.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Screen sizes and a short toast.
 */
public class AbScreenUtils {

    /** Shows msg as a short toast; does nothing without a context or text. */
    public static void showToast(Context context, String msg) {
        if (context == null || msg == null) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dp2px(Context context, float dp) {
        return DimensionUtils.dip2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return DimensionUtils.dip2px(context, (float) dp);
    }

    /**
     * Width of the screen in pixels; with includeDecor the full physical size of the display,
     * otherwise the size apps can draw in.
     */
    public static int getScreenWidth(Context context, boolean includeDecor) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm == null) return context.getResources().getDisplayMetrics().widthPixels;
        if (includeDecor) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }
}
