package com.norvanex.zhunzhun.utils;

import android.content.Context;

/**
 * Converts dp values to pixels with the context's display density, and reads the screen width.
 * Callers pass dp as a Double (Java callers may pass an int, which widens); results are rounded
 * to the nearest pixel.
 */
public final class DpUtils {

    private DpUtils() {
    }

    public static int dp2px(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) Math.round(dp * density);
    }

    public static int dpToPx(Context context, double dp) {
        return dp2px(context, dp);
    }

    /** Width of the display in pixels. */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
