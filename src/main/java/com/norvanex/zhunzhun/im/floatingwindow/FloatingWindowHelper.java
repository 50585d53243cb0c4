package com.norvanex.zhunzhun.im.floatingwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows views in system overlay windows (the floating chat and voice bubbles): adds them at a
 * position, optionally lets the user drag them, and removes them again.
 */
public class FloatingWindowHelper {

    private final Context context;
    private final WindowManager windowManager;
    private final List<View> views = new ArrayList<>();

    public FloatingWindowHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * True when the app may draw over other apps. When it may not and requestPermission is true,
     * a toast explains why and the system's overlay permission screen for this app is opened.
     */
    public static boolean canDrawOverlays(Context context, boolean requestPermission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return true;
        }
        if (requestPermission) {
            Toast.makeText(context, "请开启悬浮窗权限", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
        return false;
    }

    public boolean contains(View view) {
        return views.contains(view);
    }

    /**
     * Adds view in an overlay window with its top-left corner at (x, y) px on screen; draggable
     * views follow the finger (a tap still reaches the view's click listener).
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addView(final View view, int x, int y, boolean draggable) {
        if (view == null || views.contains(view) || windowManager == null) {
            return;
        }
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = x;
        params.y = y;
        if (draggable) {
            final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            view.setOnTouchListener(new View.OnTouchListener() {
                private float downRawX;
                private float downRawY;
                private int startX;
                private int startY;
                private boolean dragging;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();
                            startX = params.x;
                            startY = params.y;
                            dragging = false;
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            float dx = event.getRawX() - downRawX;
                            float dy = event.getRawY() - downRawY;
                            if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                                dragging = true;
                                MotionEvent cancel = MotionEvent.obtain(event);
                                cancel.setAction(MotionEvent.ACTION_CANCEL);
                                v.onTouchEvent(cancel);
                                cancel.recycle();
                            }
                            if (dragging) {
                                params.x = startX + (int) dx;
                                params.y = startY + (int) dy;
                                if (views.contains(view)) {
                                    windowManager.updateViewLayout(view, params);
                                }
                                return true;
                            }
                            return false;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            return dragging;
                        default:
                            return false;
                    }
                }
            });
        }
        try {
            windowManager.addView(view, params);
            views.add(view);
        } catch (RuntimeException e) {
            // No overlay permission (or the window can't be added): nothing is shown.
        }
    }

    /** Removes every view this helper added. */
    public void clear() {
        for (View view : new ArrayList<>(views)) {
            try {
                windowManager.removeViewImmediate(view);
            } catch (RuntimeException ignored) {
            }
        }
        views.clear();
    }

    /** Removes every view; the helper may still be used afterwards. */
    public void destroy() {
        clear();
    }
}
