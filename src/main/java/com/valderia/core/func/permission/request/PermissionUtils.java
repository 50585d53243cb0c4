/*
 * Static helpers for the permission flow. They hold the global config read by BasePermissionMutual
 * and keep refused flags through PreferencesUtil in one preferences file, one overall flag plus
 * one per permission name. They also build the text for permission dialogs and check grant state
 * and manifest declarations. Nothing is held per instance: every field is static, and the strings
 * and the config are public and can be reassigned by any caller.
 */
package com.valderia.core.func.permission.request;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.valderia.core.R;
import com.valderia.core.func.permission.PermissionPurposeBean;
import com.valderia.core.func.permission.bean.PermissionBean;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.app.ResourceUtil;
import com.valderia.core.utils.io.PreferencesUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    //默认配置
    public static PermissionBean config;

    /**
     * The overall refused flag and every per-permission flag share this file; the per-permission
     * flags are keyed by the permission name itself.
     */
    public static String PREFS_NAME = "sdk_game_info";

    /**
     * Key of the overall flag that markRefused writes and hasRefused reads.
     */
    public static String HAS_REFUSED_KEY = "isHasRefused";

    /**
     * 相关key
     */
    public static String SETTING_KEY = "setting";

    public static String RETRY_KEY = "retry";

    public static String CANCEL_KEY = "cancel";

    /**
     * False until some round has ended with a denial; nothing in this class sets it back to false.
     */
    public static boolean hasRefused(Context context) {
        return PreferencesUtil.getBoolean(context, PREFS_NAME, HAS_REFUSED_KEY, false);
    }

    /**
     * 拼接权限名称，生成权限申请的标题
     */
    public static String buildPermissionTitle(Context context, PermissionPurposeBean[] purposeBean) {

        // Each known name maps to its own string and anything else maps to the unknown string. All
        // are joined with commas and then formatted into the title string. An empty array fails,
        // since deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < purposeBean.length; i++) {
            int s;
            switch (purposeBean[i].getPermissionName()) {
                case "android.permission.READ_CALENDAR":
                    s = R.string.mobile_permission_read_calendar;
                    break;
                case "android.permission.WRITE_CALENDAR":
                    s = R.string.mobile_permission_write_calendar;
                    break;
                case "android.permission.CAMERA":
                    s = R.string.mobile_permission_camera;
                    break;
                case "android.permission.READ_CONTACTS":
                    s = R.string.mobile_permission_read_contacts;
                    break;
                case "android.permission.WRITE_CONTACTS":
                    s = R.string.mobile_permission_write_contacts;
                    break;
                case "android.permission.GET_ACCOUNTS":
                    s = R.string.mobile_permission_get_accounts;
                    break;

                case "android.permission.ACCESS_FINE_LOCATION":
                    s = R.string.mobile_permission_access_fine_location;
                    break;

                case "android.permission.ACCESS_COARSE_LOCATION":
                    s = R.string.mobile_permission_access_coarse_location;
                    break;
                case "android.permission.READ_PHONE_STATE":
                    s = R.string.mobile_permission_phone_status;
                    break;
                case "android.permission.CALL_PHONE":
                    s = R.string.mobile_permission_call_phone;
                    break;
                case "android.permission.BODY_SENSORS":
                    s = R.string.mobile_permission_body_sensors;
                    break;
                case "android.permission.SEND_SMS":
                    s = R.string.mobile_permission_send_sms;
                    break;
                case "android.permission.RECEIVE_SMS":
                    s = R.string.mobile_permission_receive_sms;
                    break;
                case "android.permission.READ_SMS":
                    s = R.string.mobile_permission_read_sms;
                    break;
                case "android.permission.READ_EXTERNAL_STORAGE":
                    s = R.string.mobile_permission_read_storage;
                    break;
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    s = R.string.mobile_permission_write_storage;
                    break;
                default:
                    s = R.string.mobile_permission_unknown;
                    break;
            }

            builder.append(context.getResources().getString(s)).append(",");

        }

        // Drops the trailing comma, e.g. two labels give "A,B," and then "A,B".
        builder.deleteCharAt(builder.length() - 1);

        return context.getResources().getString(R.string.mobile_permission_title,builder.toString());
    }

    /**
     * Runtime permissions apply from API 23; apps that target a lower level are treated as fully
     * granted by hasAllPermissions.
     */
    public static boolean isTargetSdkAtLeast23(Context context) {
        return context.getApplicationInfo().targetSdkVersion >= 23;
    }

    /**
     * 标记拒绝
     */
    public static void markRefused(Context context) {
        PreferencesUtil.putBoolean(context, PREFS_NAME, HAS_REFUSED_KEY, true);
    }



    /**
     * 建立用途的显示信息
     */
    public static String buildPurposeMessage(Context mContext ,PermissionPurposeBean []purposeBeans) {

        // The resource is looked up by name and followed by CRLF, so titles A and B give the
        // prefix, CRLF, then "A,B". With an empty array the final deleteCharAt removes the line
        // feed instead.
        String purpose = ResourceUtil.getResourceString(mContext,"mobile_permission_for") +"\r\n";

        StringBuilder builder = new StringBuilder(purpose);

        for (int i = 0; i < purposeBeans.length; i++) {
            builder.append(purposeBeans[i].getPurposeTitle()).append(",");
        }

        builder.deleteCharAt(builder.length()-1);

        return builder.toString();

    }

    /**
     * 通过反射让AlertDialog的标题和内容可以多行显示
     */
    public static void allowMultiLineDialog(Context context, Dialog dialog) {
        // Reads AlertDialog's private mAlert field, then its message and title views. Any failure,
        // such as a missing field or a dialog that is not an AlertDialog, is printed and ignored.
        // If the message view was already changed before the title lookup fails, that change
        // stays.
        try {
            Field alert = AlertDialog.class.getDeclaredField("mAlert");
            alert.setAccessible(true);
            Class hostClass = alert.get(dialog).getClass();
            Field message = hostClass.getDeclaredField("mMessageView");
            message.setAccessible(true);
            TextView messageHost = (TextView) message.get(alert.get(dialog));
            messageHost.setSingleLine(false);

            Field title = hostClass.getDeclaredField("mTitleView");
            title.setAccessible(true);
            TextView titleHost = (TextView) title.get(alert.get(dialog));
            titleHost.setSingleLine(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否授权
     */
    public static boolean hasAllPermissions(Context mContext , PermissionPurposeBean[] purposeBeans){
        // Only PERMISSION_DENIED counts as missing, and the first such bean returns false. An
        // empty array gives true.
        if (isTargetSdkAtLeast23(mContext)) {
            for (PermissionPurposeBean purposeBean : purposeBeans) {
                if(androidx.core.content.ContextCompat.checkSelfPermission(mContext, purposeBean.getPermissionName())== PackageManager.PERMISSION_DENIED ){
                    return false;
                }
            }
        }
        return true;
    }

    @TargetApi(26)
    public static boolean hasNoPermissionGranted(Context context , PermissionPurposeBean[] purposeBeans){
        // This flag actually records that some bean has a stored refused flag. The method
        // therefore returns true only when none of the beans was saved as refused.
        boolean permissionGranted = false;

        for (int i = 0; i < purposeBeans.length; i++) {
            if(PermissionUtils.getRefusedState(context,purposeBeans[i].getPermissionName())){
                permissionGranted = true;
                break;
            }
        }

        return !permissionGranted;
    }


    public static String joinPermissionNames(String[] permissionNames) {

        // Null or empty input gives an empty string. Otherwise the names are concatenated with no
        // separator, which PermissionDelegateFragment uses as its callback key.
        if(permissionNames == null || permissionNames.length == 0) return "";

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < permissionNames.length; i++) {
            builder.append(permissionNames[i]);
        }

        return builder.toString();
    }


    /**
     * 保存权限在本地的拒绝状态
     */
    public static boolean saveRefusedState(Context context ,String name,boolean isHasRefused){
        // Returns whatever PreferencesUtil.putBoolean reports.
        return PreferencesUtil.putBoolean(context, PREFS_NAME, name, isHasRefused);
    }

    /**
     * 获取本地保存的权限拒绝状态
     */
    public static boolean getRefusedState(Context context ,String name){
        // A permission that was never saved reads as not refused.
        return PreferencesUtil.getBoolean(context, PREFS_NAME, name, false);
    }


    /**
     * 检查manifest中的权限是否声明
     */
    public static void checkManifestDeclared(Context mContext , PermissionPurposeBean[] purposeBean){

        try {
            // A missing package only prints the stack trace. A permission absent from the declared
            // list throws IllegalStateException at the first such bean.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);

            List<String> requestedPermissions = Arrays.asList(packageInfo.requestedPermissions);

            LogUtil.i("declare permission name:"+requestedPermissions);

            for (PermissionPurposeBean bean : purposeBean) {
                if(!requestedPermissions.contains(bean.getPermissionName())){
                    throw new IllegalStateException("Please declare " + "<uses-permission android:name=\""+bean+"\"/>" + " in AndroidManifest.xml");
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true for any context; the argument is not read.
     */
    public static boolean isAvailable(Context context) {
        return true;
    }

    /**
     * Returns false for any context.
     */
    public static boolean isRestricted(Context context) {
        return false;
    }

    public static PermissionBean getConfig() {
        return config;
    }

    /**
     * Only mutuals constructed after this call pick up the new config; each one keeps the
     * reference it read in its constructor.
     */
    public static void setConfig(PermissionBean config) {
        PermissionUtils.config = config;
    }
}
