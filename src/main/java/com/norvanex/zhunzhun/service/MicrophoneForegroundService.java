/*
 * Runs a foreground service of microphone type that is started and stopped through the static
 * start and stop helpers. Both helpers do nothing when the context is null or the device is below
 * Android 9 (API 28), so callers need no version checks. Each start request reaches
 * onStartCommand, which posts the notification and, on Android 11 and later, declares the
 * microphone foreground-service type. Errors during start, stop and startForeground are caught, so
 * the caller gets no signal when the service did not run.
 */
package com.norvanex.zhunzhun.service;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class MicrophoneForegroundService extends Service {

  private static final String TAG = MicrophoneForegroundService.class.getSimpleName();
  /**
   * The fully qualified class name serves as the notification channel id.
   */
  private static final String CHANNEL_ID = MicrophoneForegroundService.class.getName();
  private static String CHANNEL_NAME = "准准";
  private static final int ONGOING_NOTIFICATION_ID = 19811127;

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * 开启麦克风前台服务
   */
  public static void start(Context context) {
    if (context == null) {
      return;
    }
    if (!isAndroid9()) {
      return;
    }
    try {
      Intent intent = new Intent(context, MicrophoneForegroundService.class);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // On Android 8 and later, a service started this way must call startForeground soon after
        // it starts; onStartCommand does this on every start command.
        context.startForegroundService(intent);
      } else {
        context.startService(intent);
      }
    } catch (ForegroundServiceStartNotAllowedException e) {
    }
  }

  /**
   * 创建 Notification 并 startForeground
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  private void startForeground() {
    try {
      NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The channel is created only when it is missing, so a later change to CHANNEL_NAME or the
        // importance does not reach an already existing channel.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
          // 创建渠道，渠道名称是在设置页面看到的
          NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
          manager.createNotificationChannel(channel);
        }
      }
      NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), CHANNEL_ID);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // From Android 11, the type argument ties the foreground service to microphone access;
        // earlier versions use the two-argument overload.
        startForeground(ONGOING_NOTIFICATION_ID, builder.build(),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
      } else {
        startForeground(ONGOING_NOTIFICATION_ID, builder.build());
      }
    } catch (Exception e) {
      Log.e(TAG, "startForeground --> error = " + e.getMessage(), e);
    }
  }


  /**
   * 停止麦克风前台服务
   */
  public static void stop(Context context) {
    if (context == null) {
      return;
    }
    if (!isAndroid9()) {
      return;
    }
    try {
      context.stopService(new Intent(context, MicrophoneForegroundService.class));
    } catch (Exception e) {
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
    startForeground();
    return super.onStartCommand(intent, flags, startId);
  }

  public static boolean isAndroid9() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
  }
}
