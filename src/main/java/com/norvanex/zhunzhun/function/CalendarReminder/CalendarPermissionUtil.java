package com.norvanex.zhunzhun.function.CalendarReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.norvanex.zhunzhun.utils.AbScreenUtils;

/**
 * Tells the user that the calendar reminder could not be written, which happens when the
 * calendar permission is missing.
 */
public class CalendarPermissionUtil {

    private static final String WARNING = "日历提醒设置失败，请在系统设置中开启日历权限后重试";

    /**
     * From an activity this is a dialog that can open the app's settings page; from any other
     * context (CalendarReminderManager also passes the application context) a toast.
     */
    public static void showWaringDialog(Context context) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            AbScreenUtils.showToast(context, WARNING);
            return;
        }
        Activity activity = (Activity) context;
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(WARNING)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("去设置", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .show();
    }
}
