/**
 * Stand-in for the Sensors Analytics push hooks (com.sensorsdata.analytics.android.sdk.aop.push):
 * calls the compiler plugin inserted into receivers, services, onNewIntent and just before
 * PendingIntent creation. They do nothing here (the PendingIntent is created by the caller as
 * usual); the JPush "app opened from notification" call is only recorded in {@link #openedNotifications}.
 */
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushAutoTrackHelper {
    /** [extras, title, content, messageId] of each trackJPushAppOpenNotification call. */
    public static final List<String[]> openedNotifications = Collections.synchronizedList(new CopyOnWriteArrayList<String[]>());

    private PushAutoTrackHelper() {
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void onServiceStartCommand(Service service, Intent intent, int flags, int startId) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookIntentGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetBroadcast(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }

    public static void trackJPushAppOpenNotification(String extras, String title, String content, String messageId) {
        openedNotifications.add(new String[]{extras, title, content, messageId});
    }
}
