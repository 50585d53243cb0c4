/** Stand-in for UtilCode's ScreenUtils (com.blankj:utilcodex): sizes from the WindowManager; screenShot draws the decor view into a bitmap. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {}

    private static Point size() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        if (wm == null) {
            p.x = Utils.getApp().getResources().getDisplayMetrics().widthPixels;
            p.y = Utils.getApp().getResources().getDisplayMetrics().heightPixels;
        } else {
            wm.getDefaultDisplay().getRealSize(p);
        }
        return p;
    }

    public static int getScreenWidth() {
        return size().x;
    }

    public static int getScreenHeight() {
        return size().y;
    }

    public static Bitmap screenShot(Activity activity) {
        return screenShot(activity, false);
    }

    /** Draws the activity's decor view; isDeleteStatusBar cuts the status bar's height off the top. */
    public static Bitmap screenShot(Activity activity, boolean isDeleteStatusBar) {
        if (activity == null || activity.getWindow() == null) return null;
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : getScreenWidth();
        int h = decor.getHeight() > 0 ? decor.getHeight() : getScreenHeight();
        if (w <= 0 || h <= 0) return null;
        Bitmap full = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(full));
        if (!isDeleteStatusBar) return full;
        int top = Math.min(BarUtils.getStatusBarHeight(), h - 1);
        Bitmap cut = Bitmap.createBitmap(full, 0, top, w, h - top);
        if (cut != full) full.recycle();
        return cut;
    }
}
