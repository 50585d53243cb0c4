/**
 * Stand-in for UtilCode's Utils (com.blankj:utilcodex): holds the Application and the stack of live
 * activities, kept by ActivityLifecycleCallbacks registered the first time any of the utils is used
 * (the library does it from a ContentProvider at start; here the app's first use, in
 * Application.onCreate, does it, and activities already running are taken from ActivityThread's
 * records). init(app) may also be called.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class Utils {

    private static Application sApp;
    private static final LinkedList<Activity> STACK = new LinkedList<>();
    private static final List<Activity> RESUMED = new ArrayList<>();
    private static int sStarted;
    private static Handler sMainHandler;

    private Utils() {}

    public static void init(Application app) {
        if (app == null) return;
        synchronized (Utils.class) {
            if (sApp == app) return;
            if (sApp != null) sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
            sApp = app;
            app.registerActivityLifecycleCallbacks(CALLBACKS);
            seedFromActivityThread();
        }
    }

    /** Activities created before the callbacks were registered are taken from ActivityThread's records. */
    private static void seedFromActivityThread() {
        try {
            Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
            if (thread == null) return;
            java.lang.reflect.Field f = thread.getClass().getDeclaredField("mActivities");
            f.setAccessible(true);
            Object records = f.get(thread);
            if (!(records instanceof java.util.Map)) return;
            for (Object record : ((java.util.Map<?, ?>) records).values()) {
                java.lang.reflect.Field af = record.getClass().getDeclaredField("activity");
                af.setAccessible(true);
                Object a = af.get(record);
                if (a instanceof Activity && !((Activity) a).isFinishing() && !((Activity) a).isDestroyed()) {
                    synchronized (STACK) {
                        if (!STACK.contains(a)) STACK.addLast((Activity) a);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static Application getApp() {
        if (sApp == null) {
            Application app = null;
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Throwable ignored) {
            }
            if (app == null) {
                try {
                    app = (Application) Class.forName("android.app.AppGlobals")
                            .getMethod("getInitialApplication").invoke(null);
                } catch (Throwable ignored) {
                }
            }
            if (app == null) throw new NullPointerException("UtilCode: the Application is not known yet");
            init(app);
        }
        return sApp;
    }

    static Handler mainHandler() {
        if (sMainHandler == null) sMainHandler = new Handler(Looper.getMainLooper());
        return sMainHandler;
    }

    /** Live activities, oldest first. */
    static List<Activity> activities() {
        getApp();
        synchronized (STACK) {
            return new ArrayList<>(STACK);
        }
    }

    static boolean isForeground() {
        getApp();
        return sStarted > 0;
    }

    static Activity topActivity() {
        List<Activity> list = activities();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity a = list.get(i);
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    private static void toTop(Activity a) {
        synchronized (STACK) {
            STACK.remove(a);
            STACK.addLast(a);
        }
    }

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { toTop(activity); }
        @Override public void onActivityStarted(Activity activity) { sStarted++; toTop(activity); }
        @Override public void onActivityResumed(Activity activity) { toTop(activity); RESUMED.add(activity); }
        @Override public void onActivityPaused(Activity activity) { RESUMED.remove(activity); }
        @Override public void onActivityStopped(Activity activity) { if (sStarted > 0) sStarted--; }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override public void onActivityDestroyed(Activity activity) {
            synchronized (STACK) {
                STACK.remove(activity);
            }
            RESUMED.remove(activity);
        }
    };
}
