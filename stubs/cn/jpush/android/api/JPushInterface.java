/**
 * Stand-in for JPush's entry point (cn.jpush.android.api). No push server can be reached here.
 *
 * What it does:
 * - init(ctx): when JCollectionAuth allows it, makes a registration id once (random, kept in
 *   SharedPreferences "jpush_standin", key "registration_id"), then announces it as JPush would:
 *   a broadcast ACTION_REGISTRATION_ID (extra EXTRA_REGISTRATION_ID) and a broadcast
 *   ACTION_NOTIFICATION_SETTINGS_CHECK (EXTRA_SETTINGS_IS_ON, EXTRA_SETTINGS_SOURCE), both limited to
 *   the app's package, so a JPushMessageReceiver declared in the manifest for these actions gets
 *   onRegister / onNotificationSettingsCheck.
 * - getRegistrationID: that id, or "" before the first registration.
 * - clearAllNotifications: NotificationManager.cancelAll(). resumePush / isPushStopped: a stored flag.
 * - requestPermission: on API 33+ asks an Activity for POST_NOTIFICATIONS when not yet granted.
 *
 * Intents understood by the JPushMessageReceiver / JPushMessageService stand-ins (tests can send
 * them): action -> callback, with the extras read:
 *   ACTION_REGISTRATION_ID          -> onRegister(ctx, EXTRA_REGISTRATION_ID)
 *   ACTION_CONNECTION_CHANGE        -> onConnected(ctx, EXTRA_CONNECTION_CHANGE boolean)
 *   ACTION_MESSAGE_RECEIVED         -> onMessage(ctx, CustomMessage{EXTRA_MSG_ID, EXTRA_TITLE, EXTRA_MESSAGE, EXTRA_EXTRA})
 *   ACTION_NOTIFICATION_RECEIVED    -> onNotifyMessageArrived(ctx, NotificationMessage)
 *   ACTION_NOTIFICATION_OPENED      -> onNotifyMessageOpened(ctx, NotificationMessage)
 *   ACTION_NOTIFICATION_DISMISSED   -> onNotifyMessageDismiss(ctx, NotificationMessage)
 *   ACTION_IN_APP_MESSAGE_SHOW      -> onInAppMessageShow(ctx, NotificationMessage)
 *   ACTION_IN_APP_MESSAGE_CLICK     -> onInAppMessageClick(ctx, NotificationMessage)
 *   ACTION_NOTIFICATION_CLICK_ACTION-> onMultiActionClicked(ctx, intent) (EXTRA_NOTIFICATION_ACTION_EXTRA)
 *   ACTION_NOTIFICATION_SETTINGS_CHECK -> onNotificationSettingsCheck(ctx, EXTRA_SETTINGS_IS_ON, EXTRA_SETTINGS_SOURCE)
 *   ACTION_COMMAND_RESULT           -> onCommandResult(ctx, CmdMessage{EXTRA_CMD, EXTRA_ERROR_CODE, EXTRA_MESSAGE})
 *   ACTION_TAG_RESULT / ACTION_CHECK_TAG_RESULT / ACTION_ALIAS_RESULT / ACTION_MOBILE_NUMBER_RESULT
 *                                   -> on{Tag,CheckTag,Alias,MobileNumber}OperatorResult(ctx, JPushMessage{
 *                                      EXTRA_SEQUENCE, EXTRA_ERROR_CODE, EXTRA_ALIAS, EXTRA_MOBILE_NUMBER})
 * A NotificationMessage is read from EXTRA_MSG_ID, EXTRA_NOTIFICATION_ID (int), EXTRA_NOTIFICATION_TITLE,
 * EXTRA_ALERT (content) and EXTRA_EXTRA (the JSON extras string).
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.data.JPushCollectControl;

import java.util.UUID;

public final class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    public static final String ACTION_NOTIFICATION_CLICK_ACTION = "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION";
    public static final String ACTION_IN_APP_MESSAGE_SHOW = "cn.jpush.android.intent.IN_APP_MESSAGE_SHOW";
    public static final String ACTION_IN_APP_MESSAGE_CLICK = "cn.jpush.android.intent.IN_APP_MESSAGE_CLICK";
    public static final String ACTION_NOTIFICATION_SETTINGS_CHECK = "cn.jpush.android.intent.NOTIFICATION_SETTINGS_CHECK";
    public static final String ACTION_COMMAND_RESULT = "cn.jpush.android.intent.COMMAND_RESULT";
    public static final String ACTION_TAG_RESULT = "cn.jpush.android.intent.TAG_RESULT";
    public static final String ACTION_CHECK_TAG_RESULT = "cn.jpush.android.intent.CHECK_TAG_RESULT";
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";
    public static final String ACTION_MOBILE_NUMBER_RESULT = "cn.jpush.android.intent.MOBILE_NUMBER_RESULT";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** (sic: spelled as the app reads it) */
    public static final String EXTRA_NOTIFICATION_ACTION_EXTRA = "cn.jpush.android.NOTIFIACATION_ACTION_EXTRA";
    public static final String EXTRA_SETTINGS_IS_ON = "cn.jpush.android.SETTINGS_IS_ON";
    public static final String EXTRA_SETTINGS_SOURCE = "cn.jpush.android.SETTINGS_SOURCE";
    public static final String EXTRA_CMD = "cn.jpush.android.CMD";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_MOBILE_NUMBER = "cn.jpush.android.MOBILE_NUMBER";

    static final String KEY_REGISTRATION_ID = "registration_id";
    static final String KEY_STOPPED = "push_stopped";
    public static final int REQUEST_CODE_NOTIFICATION_PERMISSION = 0x4A50;

    private static volatile boolean debugMode;
    private static volatile JPushCollectControl collectControl;
    private static volatile boolean initialized;

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(JCollectionAuth.PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setCollectControl(Context context, JPushCollectControl control) {
        collectControl = control;
    }

    public static JPushCollectControl getCollectControl() {
        return collectControl;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Context context) {
        if (context == null || !JCollectionAuth.getAuth(context)) {
            return;
        }
        initialized = true;
        String id = register(context);
        Intent reg = new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName());
        reg.putExtra(EXTRA_REGISTRATION_ID, id);
        send(context, reg);
        Intent check = new Intent(ACTION_NOTIFICATION_SETTINGS_CHECK).setPackage(context.getPackageName());
        check.putExtra(EXTRA_SETTINGS_IS_ON, notificationsEnabled(context));
        check.putExtra(EXTRA_SETTINGS_SOURCE, 0);
        send(context, check);
    }

    /** Makes (once) and returns the registration id; used by init and the UPS stand-in. */
    public static synchronized String register(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString(KEY_REGISTRATION_ID, "");
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            p.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    public static String getRegistrationID(Context context) {
        if (context == null) {
            return "";
        }
        String id = prefs(context).getString(KEY_REGISTRATION_ID, "");
        return id == null ? "" : id;
    }

    public static void clearAllNotifications(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    public static void stopPush(Context context) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        }
    }

    public static void resumePush(Context context) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        }
    }

    public static boolean isPushStopped(Context context) {
        return context != null && prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void requestPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 33 && context instanceof Activity
                && context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"},
                    REQUEST_CODE_NOTIFICATION_PERMISSION);
        }
    }

    static boolean notificationsEnabled(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm == null || nm.areNotificationsEnabled();
    }

    private static void send(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (RuntimeException ignored) {
            // no receiver environment: nothing to announce to
        }
    }
}
