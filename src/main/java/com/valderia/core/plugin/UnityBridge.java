/*
 * Exposes static activity lifecycle hooks for a Unity host and a way to send messages back into
 * Unity. Only create and destroy do work: create keeps the activity in a static field, and destroy
 * passes the activity on, by reflection, to another class loaded by name. Every other hook is
 * empty.
 */
package com.valderia.core.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.IPublic;
import com.unity3d.player.UnityPlayer;

public class UnityBridge implements IPublic {
    public static final String UNITY_CLASS = "MopubManager";

    /**
     * Holds the activity from the last onActivityCreate call; it stays null until that call and is
     * not cleared on destroy.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static Activity mActivity;


    public static Context onActivityAttachBaseContext(Context base) {
        // Returns the base context unchanged, so the activity keeps its normal context.
        return base;
    }

    public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
    }

    public static void onActivityStart(Activity activity) {

    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onActivityReStart(Activity activity) {

    }

    public static void onActivityNewIntent(Activity activity, Intent intent) {

    }

    public static void onActivityStop(Activity activity) {

    }

    public static void onActivityPause(Activity activity) {
    }

    public static void onActivityDestroy(Activity activity) {
        try {
            // Looks up a static onActivityDestroy(Activity) by class name; any failure, including
            // that class being absent, is swallowed, so destroy ends silently.
            Class.forName("com.valderia.ui.plugin.UnityPlugin").getMethod("onActivityDestroy", new Class[]{Activity.class}).invoke(null, new Object[]{activity});
        } catch (Exception ex) {
        }
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityBackPress(Activity activity) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public static void callBackToUnity(String methodName, String message) {
        // Sends to the Unity GameObject named by the literal, which matches UNITY_CLASS;
        // methodName must name a method on that object, and the message is passed as a string.
        UnityPlayer.UnitySendMessage("MopubManager", methodName, message);
    }
}
