/*
 * Converts between dp, sp and pixels with the context's display metrics; each int overload widens
 * to its float version.
 */
package com.norvanex.zhunzhun.utils;

import android.content.Context;

/**
 * dp/sp to px and back, with the context's display metrics (the same conversion as DpUtils).
 */
public class DimensionUtils {

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel: at density 2.75, 10
     * dp gives 27.5 + 0.5, so 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    /**
     * The px-to-dp and px-to-sp results are not rounded.
     */
    public static float px2dip(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }

    public static float px2dip(Context context, int pxValue) {
        return px2dip(context, (float) pxValue);
    }

    public static float px2sp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float px2sp(Context context, int pxValue) {
        return px2sp(context, (float) pxValue);
    }

    /**
     * scaledDensity includes the user's font size setting, so sp sizes follow it.
     */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int sp2px(Context context, int spValue) {
        return sp2px(context, (float) spValue);
    }
}
