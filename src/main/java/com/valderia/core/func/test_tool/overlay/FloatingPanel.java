/*
 * Shows a draggable 50dp handle in a system overlay window. Tapping it stops log collection and
 * covers the current activity's content with a dim loading mask. showPanel first checks overlay
 * permission: it sends the user to system settings once and only toasts after that. State lives in
 * static fields: the window manager and handle for the overlay, and the content and mask layers
 * for the mask, which clearPanel removes on the main thread.
 */
package com.valderia.core.func.test_tool.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.valderia.core.R;
import com.valderia.core.func.test_tool.inner.JDTestHelperDelegate;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.app.ThreadUtil;
import com.valderia.core.utils.ui.DensityUtil;
import com.valderia.core.utils.ui.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@SuppressLint("StaticFieldLeak")
public class FloatingPanel {

    /**
     * Set by the first showHandle and never cleared here, so once a handle has appeared showPanel
     * only logs.
     */
    private static volatile boolean isShowedPanel;
    /**
     * True while the handle view is attached: set after addView, cleared in hideHandle, and
     * showHandle returns early while it is true.
     */
    private static volatile boolean isHiddenPanel;

    private static FrameLayout contentLayer;
    private static FrameLayout maskLayer;

    private static WindowManager windowManager;
    private static View handleView;

    public static FrameLayout getContentLayer() {
        return contentLayer;
    }

    public static FrameLayout getMaskLayer() {
        return maskLayer;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void showPanel(Context context) {
        if (!isShowedPanel) {
            ensureOverlayPermission(context);
        } else {
            LogUtil.i("launchPanel---isShowedPanel");
        }
    }

    /**
     * Lets the settings screen open only once per process; later calls without the permission only
     * show a toast.
     */
    private static boolean requestWindow = false;

    private static void ensureOverlayPermission(Context context) {
        boolean canDraw = Settings.canDrawOverlays(context);
        if (canDraw) {
            showHandle(context);
        } else {
            if (requestWindow) {
                ToastUtil.center(context.getResources().getString(R.string.mobile_log_handle_no_window_permission_tip), context);
            } else {
                requestWindow = true;
                // The package: URI opens the overlay setting for this app directly instead of the
                // full list.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public static void showHandle(Context context) {
        if (isHiddenPanel) {
            return;
        }
        isShowedPanel = true;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = DensityUtil.dip2px(context, 50);
        layoutParams.height = DensityUtil.dip2px(context, 50);
        // Start position in raw pixels, unlike the width and height, which are converted from dp.
        layoutParams.x = 300;
        layoutParams.y = 500;

        // The overlay takes no key focus and lets touches outside its bounds reach windows behind
        // it, so the app underneath stays usable.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY, and TYPE_PHONE is only
        // used below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.RGBA_8888;

        handleView = new FrameLayout(context);
        handleView.setBackgroundResource(R.drawable.bg_handle_panel);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The touch listener sees events before click handling; returning true after a drag
        // swallows the UP, so no click fires.
        handleView.setOnTouchListener(new DragTouchListener(windowManager, layoutParams));
        handleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The steps run in order: stop collecting, remove the handle, then mask the
                // current activity while the log is processed.
                JDTestHelperDelegate.getInstance().stopCollectingLog();
                hideHandle();
                showLoadingPanel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        windowManager.addView(handleView, layoutParams);
        // Set only after addView succeeds, so a throwing addView leaves the handle showable again.
        isHiddenPanel = true;
    }

    public static void hideHandle() {
        if (windowManager != null) {
            // Clearing isHiddenPanel allows a fresh showHandle, but showPanel will not reach it
            // again because isShowedPanel stays true.
            windowManager.removeView(handleView);
            handleView = null;
            isHiddenPanel = false;
        }
    }

    public static FrameLayout setMaskLayer(FrameLayout maskLayer) {
        return FloatingPanel.maskLayer = maskLayer;
    }

    public static void clearPanel() {
        // Posted to the main thread because view hierarchy changes must run there.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout contentLayer = getContentLayer();
                if (contentLayer != null) {
                    // When no mask is showing, contentLayer is null and nothing happens; otherwise
                    // both fields are cleared so the next showLoadingPanel starts fresh.
                    contentLayer.removeView(getMaskLayer());
                    setMaskLayer(null);
                    setContentLayer(null);
                }
            }
        });
    }

    public static FrameLayout setContentLayer(FrameLayout contentLayer) {
        return FloatingPanel.contentLayer = contentLayer;
    }

    public static class DragTouchListener implements View.OnTouchListener {
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams layoutParams;
        private float lastRawX;
        private float lastRawY;
        private boolean moved;

        public DragTouchListener(WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
            this.windowManager = windowManager;
            this.layoutParams = layoutParams;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    moved = false;
                    // Returning false on DOWN lets the view's own click handling see the start of
                    // the gesture.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float currentRawX = event.getRawX();
                    float currentRawY = event.getRawY();
                    // Example: lastRawX 100.0 and rawX 103.7 give delta 3.7 and step 3, so x grows
                    // by 3, lastRawX becomes 103.0, and the 0.7 is counted on the next move.
                    float deltaX = currentRawX - lastRawX;
                    float deltaY = currentRawY - lastRawY;
                    // Only whole pixels are applied to the int fields; the fraction stays in
                    // lastRawX and lastRawY and carries over to the next move.
                    int stepX = (int) deltaX;
                    int stepY = (int) deltaY;
                    layoutParams.x += stepX;
                    layoutParams.y += stepY;
                    lastRawX += stepX;
                    lastRawY += stepY;
                    windowManager.updateViewLayout(v, layoutParams);
                    // Stays set once any MOVE event in the gesture moved the handle, so the UP
                    // is not counted as a click.
                    moved = moved || stepX != 0 || stepY != 0;
                    // Returning true once moved stops the view from treating the drag as a press.
                    return moved;
                case MotionEvent.ACTION_UP:
                    // A true result here consumes the UP, which keeps onClick from running after a
                    // drag.
                    return moved;
                default:
                    return false;
            }
        }
    }

    public static void showLoadingPanel() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The mask attaches to the content frame of whichever activity the delegate
                // reports as current.
                Activity host = JDTestHelperDelegate.getCurrentActivity();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                setContentLayer((FrameLayout) host.findViewById(android.R.id.content));
                setMaskLayer(new FrameLayout(host));
                // The 0x99 alpha (153 of 255) gives a translucent black over the activity.
                getMaskLayer().setBackgroundColor(Color.parseColor("#99000000"));
                ProgressBar progressBar = new ProgressBar(host);
                FrameLayout.LayoutParams progressBarParam = new FrameLayout.LayoutParams(DensityUtil.dip2px(host, 50), DensityUtil.dip2px(host, 50));
                progressBarParam.gravity = Gravity.CENTER;
                getMaskLayer().addView(progressBar, progressBarParam);

                TextView loadingText = new TextView(host);
                loadingText.setText(R.string.mobile_log_handle_loading_tip);
                loadingText.setTextColor(Color.WHITE);
                loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                FrameLayout.LayoutParams loadingTextParam = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                );
                loadingTextParam.gravity = Gravity.CENTER;
                // FrameLayout adds topMargin to the centered position, so the text sits 60dp below
                // center, under the 50dp spinner.
                loadingTextParam.topMargin = DensityUtil.dip2px(host, 60);
                getMaskLayer().addView(loadingText, loadingTextParam);
                // Added last as the content frame's top child, so the full-size mask covers the
                // whole activity until clearPanel removes it.
                getContentLayer().addView(getMaskLayer(), layoutParams);
            }
        });
    }
}
