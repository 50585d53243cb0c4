/**
 * Stand-in for the ThinkingData Android SDK's auto-track hooks (cn.thinkingdata.analytics.aop):
 * the ThinkingData compiler plugin inserted these calls into click handlers. They do nothing here.
 */
package cn.thinkingdata.analytics.aop;

import android.content.DialogInterface;
import android.view.View;

public final class ThinkingDataAutoTrackHelper {
    private ThinkingDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackViewOnClick(View view, String viewName) {
    }

    public static void trackDialog(DialogInterface dialogInterface, int which) {
    }
}
