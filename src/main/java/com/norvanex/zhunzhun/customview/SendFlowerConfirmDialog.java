/*
 * Builds and shows a one-off confirmation dialog for sending flowers, titled with the given name,
 * and reports the user's choice through Callback. show() inflates the layout and wires three click
 * listeners, each of which dismisses the dialog first. It then shows the dialog and resizes its
 * window. Confirm and cancel reach the callback, while the close icon only dismisses.
 */
package com.norvanex.zhunzhun.customview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.norvanex.zhunzhun.R;

public class SendFlowerConfirmDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Returns without showing anything when the activity is null or finishing, so no window is
     * attached to an activity that is going away. The callback may be null.
     */
    public static void show(Activity activity, String name, Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_send_flower_confirm, null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(contentView)
                .create();

        TextView tvConfirmTitle = contentView.findViewById(R.id.tv_flower_confirm_title);
        TextView tvCancel = contentView.findViewById(R.id.tv_flower_cancel);
        TextView tvSure = contentView.findViewById(R.id.tv_flower_sure);
        ImageView ivClose = contentView.findViewById(R.id.iv_flower_close);

        // A null name becomes an empty string, so the title format string still gets its argument.
        String safeName = name == null ? "" : name;
        tvConfirmTitle.setText(activity.getString(R.string.str_flower_confirm_title, safeName));

        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            ThinkingDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            ThinkingDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Dismisses without calling either callback method, so a caller waiting on onConfirm or
        // onCancel gets nothing when this icon is tapped.
        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            ThinkingDataAutoTrackHelper.trackViewOnClick(v);
        });

        dialog.show();
        // Runs after show(). The width becomes 80% of the screen width, e.g. a 1080 px wide screen
        // gives 864 px, and the transparent background lets the layout's own shape show.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }
    }
}
