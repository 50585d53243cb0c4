/*
 * Broadcast receiver that first hands each received intent to two analytics push-tracking helpers
 * and then restarts the app through TarotApplication.restartApp.
 */
package com.norvanex.zhunzhun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.norvanex.zhunzhun.TarotApplication;

public class DateChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Tracking runs first, so each broadcast is recorded before the restart follows.
        TAPushTrackHelper.trackBroadcastReceiverNotification(this, context, intent);
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        // 日期变化时重启 APP
        // Any intent delivered here restarts the app; the action is not checked.
        TarotApplication.restartApp();
    }
}
