/** Stand-in for PictureSelector v2's ScreenUtils. */
package com.luck.picture.lib.tools;

import android.content.Context;

/**
 * Screen size and dp-to-pixel rounding from the display metrics.
 */
public final class ScreenUtils {
    private ScreenUtils() {}

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
