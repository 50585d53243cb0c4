/*
 * Keeps the process in the foreground with an ongoing notification. On Android 8.0 and later,
 * onCreate registers a silent high-importance channel and calls startForeground; on older versions
 * it sets nothing up. onDestroy removes the notification. The static helpers check whether an
 * activity is still usable and finish activities that are not a task root.
 */
package com.norvanex.zhunzhun.activity.voice;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.activity.MainActivity;

/**
 * 服务实现保活
 */
public class KeepAppLifeService extends Service {

    private static final String TAG = "KeepAppLifeService";
    /**
     * The same id is used to create the channel and to tag the notification, so the two must stay
     * equal.
     */
    public static String notificationId = "keep_app_live"; // 定义通知渠道id
    public static String notificationName = "APP后台运行中"; // 定义通知渠道名称

    private NotificationChannel channel;
    public static NotificationManager notificationManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reports the start to the analytics push helper, then returns the base Service result, so
        // restart behavior is the framework default.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//兼容8.0
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // High importance with vibration off and sound cleared gives a prominent notification
            // that makes no noise.
            NotificationChannel channel = new NotificationChannel(notificationId, notificationName, importance);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            // 创建通知
            Notification notification = getNotification();
            // Notification id 1 meets the rule that startForeground needs a non-zero id.
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    private PendingIntent getIntent() {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(getPackageName());
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        VoiceChatActivity instance = VoiceChatActivity.Companion.getInstance();
        if(isActivityEnable(instance)) {
            intent = new Intent(getApplicationContext(), VoiceChatActivity.class);
        }
        PushAutoTrackHelper.hookIntentGetActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(activity, getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return activity;
    }

    private Notification getNotification() {
        Notification.Builder new_api_builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(TarotApplication.appName(this))
                .setContentIntent(null)
                .setContentText("后台运行中");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setChannelId exists only from API 26, and on those versions the notification must
            // name a channel to be shown.
            new_api_builder.setChannelId(notificationId);
        }
        return new_api_builder.build();
    }

    public static boolean isActivityEnable(Activity activity) {
        // True only for an activity that exists and is neither finishing nor destroyed.
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    // 不是任务栈根时关闭该activity
    public static void closeOpenActivity(Activity activity){
        // The task's root activity is left open, so closing a pushed screen never empties its
        // task.
        if(!activity.isTaskRoot()){
            activity.finish();
        }
    }


}
