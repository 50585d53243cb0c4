/**
 * Stand-in for the ThinkingData Android SDK's push hooks (cn.thinkingdata.analytics.aop.push):
 * calls the compiler plugin inserted into Activity.onCreate/onNewIntent and receivers' onReceive.
 * No-ops: push clicks are not reported anywhere.
 */
package cn.thinkingdata.analytics.aop.push;

import android.content.Context;
import android.content.Intent;

public final class TAPushTrackHelper {
    private TAPushTrackHelper() {
    }

    public static void onCreateIntent(Object activity) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void trackBroadcastReceiverNotification(Object receiver, Context context, Intent intent) {
    }
}
