/*
 * Keeps one spinner dialog reference in a static field: showProgress creates and shows a dialog
 * for a live activity, and dismissProgress dismisses it and clears the field.
 */
package com.norvanex.zhunzhun.customview;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressView {

    private static final String TAG = "ProgressView";
    private static ProgressDialog pd;

    /**
     * 显示进度条,
     *
     * @param context 上下文
     * @param msg     显示内容
     */
    public static void showProgress(Activity context, String msg) {
        if (!isLiving(context) ) {
            return;
        }
        // Each call assigns a new dialog to pd, so dismissProgress only reaches the most recent
        // one.
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);//圆形
        pd.setMessage(msg);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    /**
     * 隐藏进度条
     */
    public static void dismissProgress() {
        // Clearing pd makes repeat calls no-ops.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    /**
     * 判断传入的Activity是否存活
     *
     * @param activity
     * @return 已经存活返回true，否则返回false
     */
    private static boolean isLiving(Activity activity) {
        // A null or finishing activity counts as not living, so no dialog is created for it.
        if (activity == null) {
            return false;
        }
        return !activity.isFinishing();
    }
}
