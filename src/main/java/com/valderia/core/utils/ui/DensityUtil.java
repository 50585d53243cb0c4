package com.valderia.core.utils.ui;

import android.content.Context;

/**
 * dp/px conversion.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp to pixels at the display's density, rounded to the nearest pixel: 50 dp at 2.75 give 138.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
