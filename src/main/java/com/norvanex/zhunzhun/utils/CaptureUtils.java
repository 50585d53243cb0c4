package com.norvanex.zhunzhun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshots of a whole web page or scroll view, saved as PNG files.
 */
public class CaptureUtils {

    public interface OnCaptureListener {
        /** The capture was written to filePath. */
        void onSuccess(String filePath);

        void onFailure();
    }

    private CaptureUtils() {
    }

    /**
     * Draws the whole page of webView (its full content height, not only the visible part) into a
     * bitmap. Null when the view has no size yet or memory runs out.
     */
    public static Bitmap getWebViewBitmap(Context context, WebView webView) {
        if (webView == null) {
            return null;
        }
        int width = webView.getWidth();
        float scale = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        int height = (int) (webView.getContentHeight() * scale);
        if (height < webView.getHeight()) {
            height = webView.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            int scrollY = webView.getScrollY();
            webView.scrollTo(webView.getScrollX(), 0);
            webView.draw(canvas);
            webView.scrollTo(webView.getScrollX(), scrollY);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Draws all children of a scroll view (its full scroll height) into one bitmap, over
     * background (or white when it is null). Null when the content has no size.
     */
    public static Bitmap snapshotByNestedScrollView(ViewGroup scrollView, Drawable background) {
        if (scrollView == null) {
            return null;
        }
        int width = scrollView.getWidth();
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            View child = scrollView.getChildAt(i);
            height = Math.max(height, child.getTop() + child.getHeight());
        }
        if (height < scrollView.getHeight()) {
            height = scrollView.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (background != null) {
                background.setBounds(0, 0, width, height);
                background.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                View child = scrollView.getChildAt(i);
                int save = canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restoreToCount(save);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Writes bitmap as a PNG to filePath on a background thread, then reports on that thread:
     * onSuccess(filePath), or onFailure when the bitmap is null or the file can't be written.
     */
    public static void takeCapture(final Bitmap bitmap, final String filePath, final OnCaptureListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = save(bitmap, filePath);
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onSuccess(filePath);
                } else {
                    listener.onFailure();
                }
            }
        }, "CaptureUtils").start();
    }

    private static boolean save(Bitmap bitmap, String filePath) {
        if (bitmap == null || filePath == null || filePath.isEmpty()) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
