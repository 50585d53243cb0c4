/** Stand-in for UtilCode's ActivityUtils (com.blankj:utilcodex): works on the activity stack kept by Utils. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.List;

public final class ActivityUtils {
    private ActivityUtils() {}

    public static boolean isActivityAlive(Context context) {
        return isActivityAlive(getActivityByContext(context));
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static Activity getTopActivity() {
        return Utils.topActivity();
    }

    public static List<Activity> getActivityList() {
        return Utils.activities();
    }

    public static boolean isActivityExistsInStack(Activity activity) {
        return activity != null && Utils.activities().contains(activity);
    }

    public static Activity getActivityByContext(Context context) {
        while (context != null) {
            if (context instanceof Activity) return (Activity) context;
            if (!(context instanceof ContextWrapper)) return null;
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) return null;
            context = base;
        }
        return null;
    }

    public static void startActivity(Intent intent) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
        }
    }

    /** Finishes every live activity of the class. */
    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity a : Utils.activities()) {
            if (a.getClass().equals(clz)) a.finish();
        }
    }

    /** Finishes the activities above the newest one of the class (and it too when isIncludeSelf); false if none is in the stack. */
    public static boolean finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf) {
        List<Activity> list = Utils.activities();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity a = list.get(i);
            if (a.getClass().equals(clz)) {
                if (isIncludeSelf) a.finish();
                for (int j = list.size() - 1; j > i; j--) list.get(j).finish();
                return true;
            }
        }
        return false;
    }

    public static boolean finishToActivity(Activity activity, boolean isIncludeSelf) {
        List<Activity> list = Utils.activities();
        int i = list.indexOf(activity);
        if (i < 0) return false;
        if (isIncludeSelf) activity.finish();
        for (int j = list.size() - 1; j > i; j--) list.get(j).finish();
        return true;
    }
}
