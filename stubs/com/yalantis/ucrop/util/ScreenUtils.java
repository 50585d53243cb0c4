/** Stand-in for uCrop's ScreenUtils (com.github.yalantis:ucrop, bundled with PictureSelector). */
package com.yalantis.ucrop.util;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {}

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
