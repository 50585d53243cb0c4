/*
 * Tracks runtime permission state by combining the system grant check with a private
 * SharedPreferences file that stores one boolean per permission string, recording whether the app
 * has asked for it. Callers should call markPermissionRequested when they issue a request. Both
 * isPermissionPermanentlyDenied and isPermissionPreviouslyDenied return false for any permission
 * that was never marked. A null Context or Activity makes each method do nothing or return false.
 */
package com.norvanex.zhunzhun.im.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {
    /**
     * 录音权限
     */
    public static String[] permissionsRecord = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };
    public static String[] permissionsPositioning = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    public static String[] bluetoothPermission = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };


    // 权限请求状态SharedPreferences key
    private static final String PERMISSION_REQUEST_PREFS = "permission_request_state";

    // 标记权限已经请求过
    public static void markPermissionRequested(Context context, String permission) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PERMISSION_REQUEST_PREFS, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory value is updated at once, so a
        // following wasPermissionRequested call already sees true.
        prefs.edit().putBoolean(permission, true).apply();
    }

    // 检查权限是否已经请求过
    public static boolean wasPermissionRequested(Context context, String permission) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PERMISSION_REQUEST_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(permission, false);
    }

    // 清除权限请求状态
    public static void clearPermissionRequestState(Context context, String permission) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PERMISSION_REQUEST_PREFS, Context.MODE_PRIVATE);
        // Removing the key makes the permission look never requested, so both denial checks return
        // false until it is marked again.
        prefs.edit().remove(permission).apply();
    }

    // 检查权限是否被永久拒绝（不再询问）
    public static boolean isPermissionPermanentlyDenied(Activity activity, String permission) {
        if (activity == null) {
            return false;
        }
        // 如果权限未获得，已经请求过，且shouldShowRequestPermissionRationale返回false，说明被永久拒绝
        return !isPermissionGranted(activity, permission) 
                && wasPermissionRequested(activity, permission)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    // 检查权限是否已经被拒绝过一次
    public static boolean isPermissionPreviouslyDenied(Activity activity, String permission) {
        if (activity == null) {
            return false;
        }
        // 如果权限未获得，但之前请求过，说明之前被拒绝过
        return !isPermissionGranted(activity, permission) 
                && wasPermissionRequested(activity, permission);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
