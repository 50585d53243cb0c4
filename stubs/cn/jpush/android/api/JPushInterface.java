/**
 * Stand-in for JPush's entry point (cn.jpush.android.api). No push server can be reached here.
 *
 * What it does:
 * - init(ctx): when JCollectionAuth allows it, makes a registration id once (random, kept in
 *   SharedPreferences "jpush_standin", key "registration_id"), then announces it and the
 *   notification settings (events EVENT_REGISTRATION_ID and EVENT_NOTIFICATION_SETTINGS_CHECK).
 * - Every event goes to the app as one broadcast: action ACTION_RECEIVE_MESSAGE, category and
 *   package the app's package name (so a JPushMessageReceiver declared in the manifest for that
 *   action and category gets it), with the event's name in EXTRA_EVENT and its extras beside it.
 * - showNotification: the push channel's delivery of a notification to this device (what the push
 *   server's message does; tests call it as that server would). Once registered, and while push
 *   is not stopped, the notification is posted with NotificationManager and
 *   EVENT_NOTIFICATION_RECEIVED is sent; the notification's content intent, sent when the user
 *   taps it, broadcasts EVENT_NOTIFICATION_OPENED with the same extras.
 * - getRegistrationID: that id, or "" before the first registration.
 * - clearAllNotifications: NotificationManager.cancelAll(). resumePush / isPushStopped: a stored flag.
 * - requestPermission: on API 33+ asks an Activity for POST_NOTIFICATIONS when not yet granted.
 *
 * Events understood by the JPushMessageReceiver / JPushMessageService stand-ins: EXTRA_EVENT ->
 * callback, with the extras read:
 *   EVENT_REGISTRATION_ID          -> onRegister(ctx, EXTRA_REGISTRATION_ID)
 *   EVENT_CONNECTION_CHANGE        -> onConnected(ctx, EXTRA_CONNECTION_CHANGE boolean)
 *   EVENT_MESSAGE_RECEIVED         -> onMessage(ctx, CustomMessage{EXTRA_MSG_ID, EXTRA_TITLE, EXTRA_MESSAGE, EXTRA_EXTRA})
 *   EVENT_NOTIFICATION_RECEIVED    -> onNotifyMessageArrived(ctx, NotificationMessage)
 *   EVENT_NOTIFICATION_OPENED      -> onNotifyMessageOpened(ctx, NotificationMessage)
 *   EVENT_NOTIFICATION_DISMISSED   -> onNotifyMessageDismiss(ctx, NotificationMessage)
 *   EVENT_IN_APP_MESSAGE_SHOW      -> onInAppMessageShow(ctx, NotificationMessage)
 *   EVENT_IN_APP_MESSAGE_CLICK     -> onInAppMessageClick(ctx, NotificationMessage)
 *   EVENT_NOTIFICATION_CLICK_ACTION-> onMultiActionClicked(ctx, intent) (EXTRA_NOTIFICATION_ACTION_EXTRA)
 *   EVENT_NOTIFICATION_SETTINGS_CHECK -> onNotificationSettingsCheck(ctx, EXTRA_SETTINGS_IS_ON, EXTRA_SETTINGS_SOURCE)
 *   EVENT_COMMAND_RESULT           -> onCommandResult(ctx, CmdMessage{EXTRA_CMD, EXTRA_ERROR_CODE, EXTRA_MESSAGE})
 *   EVENT_TAG_RESULT / EVENT_CHECK_TAG_RESULT / EVENT_ALIAS_RESULT / EVENT_MOBILE_NUMBER_RESULT
 *                                   -> on{Tag,CheckTag,Alias,MobileNumber}OperatorResult(ctx, JPushMessage{
 *                                      EXTRA_SEQUENCE, EXTRA_ERROR_CODE, EXTRA_ALIAS, EXTRA_MOBILE_NUMBER})
 * A NotificationMessage is read from EXTRA_MSG_ID, EXTRA_NOTIFICATION_ID (int), EXTRA_NOTIFICATION_TITLE,
 * EXTRA_ALERT (content) and EXTRA_EXTRA (the JSON extras string).
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.data.JPushCollectControl;

import java.util.UUID;

public final class JPushInterface {
    /** The one action of every event the app's receiver hears (with the app's package as category). */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** The event's name (one of EVENT_*). */
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";

    public static final String EVENT_REGISTRATION_ID = "registration";
    public static final String EVENT_CONNECTION_CHANGE = "connection";
    public static final String EVENT_MESSAGE_RECEIVED = "message_received";
    public static final String EVENT_NOTIFICATION_RECEIVED = "notification_received";
    public static final String EVENT_NOTIFICATION_OPENED = "notification_opened";
    public static final String EVENT_NOTIFICATION_DISMISSED = "notification_dismissed";
    public static final String EVENT_NOTIFICATION_CLICK_ACTION = "notification_click_action";
    public static final String EVENT_IN_APP_MESSAGE_SHOW = "in_app_message_show";
    public static final String EVENT_IN_APP_MESSAGE_CLICK = "in_app_message_click";
    public static final String EVENT_NOTIFICATION_SETTINGS_CHECK = "notification_settings_check";
    public static final String EVENT_COMMAND_RESULT = "command_result";
    public static final String EVENT_TAG_RESULT = "tag_result";
    public static final String EVENT_CHECK_TAG_RESULT = "check_tag_result";
    public static final String EVENT_ALIAS_RESULT = "alias_result";
    public static final String EVENT_MOBILE_NUMBER_RESULT = "mobile_number_result";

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
    static final String CHANNEL_ID = "jpush_standin";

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
        send(context, event(context, EVENT_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
        send(context, event(context, EVENT_NOTIFICATION_SETTINGS_CHECK)
                .putExtra(EXTRA_SETTINGS_IS_ON, notificationsEnabled(context))
                .putExtra(EXTRA_SETTINGS_SOURCE, 0));
    }

    /**
     * The push channel delivers a notification (title, content, the JSON extras the push carries):
     * it is shown, unless push is stopped or this device never registered, and the app hears it arrive.
     * Tapping it (its content intent) tells the app it was opened.
     */
    public static void showNotification(Context context, int notificationId, String title, String content, String extras) {
        if (context == null || getRegistrationID(context).isEmpty() || isPushStopped(context)) {
            return;
        }
        Intent arrived = event(context, EVENT_NOTIFICATION_RECEIVED)
                .putExtra(EXTRA_MSG_ID, String.valueOf(notificationId))
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(EXTRA_ALERT, content)
                .putExtra(EXTRA_EXTRA, extras);
        Intent opened = new Intent(arrived).putExtra(EXTRA_EVENT, EVENT_NOTIFICATION_OPENED);
        PendingIntent tap = PendingIntent.getBroadcast(context, notificationId, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "JPush", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            int icon = context.getApplicationInfo().icon;
            nm.notify(notificationId, builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(title).setContentText(content).setContentIntent(tap).setAutoCancel(true).build());
        }
        send(context, arrived);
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

    /** The broadcast of one event, limited to the app's package, as its manifest receiver is registered for it. */
    private static Intent event(Context context, String event) {
        return new Intent(ACTION_RECEIVE_MESSAGE).addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra(EXTRA_EVENT, event);
    }

    private static void send(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (RuntimeException ignored) {
            // no receiver environment: nothing to announce to
        }
    }
}
