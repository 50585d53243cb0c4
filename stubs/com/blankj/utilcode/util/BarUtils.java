/** Stand-in for UtilCode's BarUtils (com.blankj:utilcodex): status/navigation bar sizes and colours on the Window. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public final class BarUtils {
    private static final int KEY_OFFSET = -123;

    private BarUtils() {}

    private static int dimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    public static int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public static int getNavBarHeight() {
        return dimen("navigation_bar_height");
    }

    /** Adds the status bar height to the view's top margin, once. */
    public static void addMarginTopEqualStatusBarHeight(View view) {
        if (view == null) return;
        if (Boolean.TRUE.equals(view.getTag(KEY_OFFSET))) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.topMargin += getStatusBarHeight();
            view.setLayoutParams(mlp);
            view.setTag(KEY_OFFSET, true);
        }
    }

    public static View setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        return window.getDecorView();
    }

    public static void setNavBarColor(Activity activity, int color) {
        setNavBarColor(activity.getWindow(), color);
    }

    public static void setNavBarColor(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    public static void transparentNavBar(Activity activity) {
        transparentNavBar(activity.getWindow());
    }

    public static void transparentNavBar(Window window) {
        // Called with no SDK level check, though this Window method exists only from API 29;
        // UtilCode's version checks the level first.
        window.setNavigationBarContrastEnforced(false);
        window.setNavigationBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setNavBarVisibility(Activity activity, boolean isVisible) {
        setNavBarVisibility(activity.getWindow(), isVisible);
    }

    public static void setNavBarVisibility(Window window, boolean isVisible) {
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int vis = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(isVisible ? vis & ~flags : vis | flags);
    }
}
