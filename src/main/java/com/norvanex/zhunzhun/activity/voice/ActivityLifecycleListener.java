/*
 * Watches every activity in the app. The resumed activity, the last started page name and the last
 * stopped page name are kept in static fields. The count of started minus stopped activities sets
 * Global.isRunInBackground, and on a return to the foreground it can reconnect Kryonet for a
 * logged-in user whose last heartbeat is 15 seconds old or more. onActivityCreated sends deep
 * links in SplashActivity and notification-click activities to JumpClickActivity, and
 * handleOpenClick does the same for the current activity's intent. ShanYanOneKeyActivity also
 * drives analytics timing and a TDStrategyManager check.
 */
package com.norvanex.zhunzhun.activity.voice;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.SmsLoginActivity;
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager;
import com.norvanex.zhunzhun.function.ThinkingAnalytics.TDStrategyManager;
import com.norvanex.zhunzhun.kryonet.KryonetManager;
import com.norvanex.zhunzhun.utils.AppMarketUtils;
import com.norvanex.zhunzhun.utils.Global;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private final static String TAG = ActivityLifecycleListener.class.getSimpleName();
    /**
     * Counts activities between onActivityStarted and onActivityStopped; 0 means nothing is
     * visible. It belongs to this instance, unlike the static page fields.
     */
    private int activityCount = 0;

    public static String getCurrentPage() {
        return curPageName;
    }

    public static String getCurReferrer() {
        return curReferrer;
    }

    /**
     * Set in onActivityResumed and cleared in onActivityPaused, so it is null between one activity
     * pausing and the next resuming.
     */
    public static Activity curActivity;

    /**
     * Simple class name of the most recently started activity.
     */
    public static String curPageName;

    /**
     * Simple class name of the most recently stopped activity. Going from A to B starts B and then
     * stops A, so the referrer becomes A while the current page is B.
     */
    public static String curReferrer;

    /**
     * Set to true when MainActivity is the last visible activity to stop; this class never sets it
     * back to false.
     */
    public static boolean mainActivityIsLastResumeActivity = false;

    /**
     * These setters write the static fields through this, so any instance updates state shared by
     * all of them.
     */
    private void setCurPageName(String curPageName) {
        this.curPageName = curPageName;
    }

    private void setCurReferrer(String curReferrer) {
        this.curReferrer = curReferrer;
    }

    /**
     * Needs curActivity to be non-null, so it must be called while an activity is resumed.
     */
    public void handleOpenClick() {
        String myData;
        myData = null;
        Intent keepIntent = curActivity.getIntent();
        Uri data = keepIntent.getData();
        // A data URI counts as a deep link: JumpClickActivity opens it with source "push", and the
        // extras payload is not read.
        if (null!=curActivity.getIntent().getData()) {
            myData = curActivity.getIntent().getData().toString();
            JumpClickActivity.Companion.openActivity(curActivity.getIntent(), curActivity, "push");
            return;
        }
        String msg = null;
        if (TextUtils.isEmpty(myData) && null!=curActivity.getIntent().getExtras()) {
            // JMessageExtra carries the push payload as a JSON string; with no payload the method
            // does nothing.
            msg = curActivity.getIntent().getExtras().getString("JMessageExtra");
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Log.d(TAG, "OpenClickActivity---msg content is " + msg);
        try {
            JSONObject msgContent = new JSONObject(msg);
            String msgId = msgContent.optString("msg_id");

            int rom_type = msgContent.optInt("rom_type");
            String n_title = msgContent.optString("n_title");
            String n_content = msgContent.optString("n_content");

            String n_extras = msgContent.optString("n_extras");
            // n_extras is itself JSON text inside the payload. An empty value becomes an empty
            // object, so the action_link check below fails and the intent targets SplashActivity.
            JSONObject extras = TextUtils.isEmpty(n_extras) ? new JSONObject() : new JSONObject(n_extras);
            String actionLink = "";

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (extras.has("action_link")) {
                // 跳转到指定页面
                actionLink = extras.getString("action_link");
                if (actionLink == null || actionLink.length() == 0) {
                    intent.setClassName(curActivity, "com.norvanex.zhunzhun.activity.SplashActivity");

                } else {
                    try {
                        // The decoded form only feeds the log line; the intent data is parsed from
                        // actionLink exactly as received.
                        String decodeUrl = URLDecoder.decode(actionLink, "UTF-8");
                        Log.i(TAG, "OpenClickActivity[解码后] " + decodeUrl);

                        intent.putExtra("isPushData", true);
                        intent.setData(Uri.parse(actionLink));
                        Log.d(TAG, "actionLink " + actionLink);
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG, "OpenClickActivity---推送action_link处理错误：" + e.getMessage());

                        intent.setClassName(curActivity, "com.norvanex.zhunzhun.activity.SplashActivity");
                    }
                }
            } else {
                intent.setClassName(curActivity, "com.norvanex.zhunzhun.activity.SplashActivity");
            }
            int intentFlag = Intent.FLAG_ACTIVITY_NEW_TASK;

            intent.setFlags(intentFlag);
            // 先判断是否已经登录
            if (Global.isLogin(curActivity)) {
                curActivity.startActivity(intent);
            } else{
                intent.setClassName(curActivity, "com.norvanex.zhunzhun.activity.SplashActivity");
                curActivity.startActivity(intent);
            }
            // Inside the try, so a payload that fails to parse leaves the current activity open
            // and starts nothing.
            curActivity.finish();
        } catch (JSONException e) {
        }
    }

    /**
     * Runs for every created activity and reroutes only two cases: SplashActivity opened with a
     * link, and notification-click activities.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.e(ActivityLifecycleListener.TAG, "onActivityCreated：" + activity.getClass().getName() + "   intent:" + activity.getIntent().getData());
        Log.e(ActivityLifecycleListener.TAG, "onActivityCreated: handle mipush className = " + activity.getClass().getName() + "  key_message：" + activity.getIntent().getSerializableExtra("key_message"));
        if (activity.getClass().getName().equals("com.norvanex.zhunzhun.activity.SplashActivity")) {
            Log.e(ActivityLifecycleListener.TAG, "onActivityCreated--intent: "+activity.getIntent().getData());
            if (activity.getIntent().getData()!=null){
                // Only links carrying a toWhere query parameter are rerouted; other links leave
                // the splash screen to start up normally.
                String jumpPage = activity.getIntent().getData().getQueryParameter("toWhere");
                if (null != jumpPage) {
                    Log.e(ActivityLifecycleListener.TAG, "onActivityCreated--jumpPage: " + jumpPage);

                    JumpClickActivity.Companion.handlePushAppOpenNotification(activity.getIntent());

                    // If MainActivity is still alive the app is already running, so the target
                    // opens directly and the splash screen closes. Otherwise the splash screen
                    // continues and only the notification hook above runs.
                    if (Global.isActivityEnable(MainActivity.getInstance())) {
                        JumpClickActivity.Companion.openActivity(activity.getIntent(), activity, "push");
                        activity.finish();
                    }
                }
            }
        } else if(AppMarketUtils.isXiaomiDevice() && (activity.getClass().getName().equals("cn.jpush.android.service.JNotifyActivity")|| activity.getClass().getName().equals("com.xiaomi.mipush.sdk.NotificationClickedActivity"))){
            //小米系统的 通知点击后的跳转
            String JMessageExtra = activity.getIntent().getExtras().getString("JMessageExtra");
            // This branch runs for the JPush and MiPush click activities on devices that
            // AppMarketUtils.isXiaomiDevice accepts; JMessageExtra holds the push payload.
            Log.e(ActivityLifecycleListener.TAG, "onActivityCreated: handle mipush className = " + activity.getClass().getName() + "  key_message：" + activity.getIntent().getSerializableExtra("key_message"));
            Log.e(ActivityLifecycleListener.TAG, "---onActivityCreated---JMessageExtra---" + activity.getIntent().getExtras().getString("JMessageExtra"));

            if (JMessageExtra != null) {
                String actionLink = "";
                try {
                    // If n_extras is missing, optString returns "", new JSONObject("") throws, and
                    // no jump happens. The activity is still finished below, because finish sits
                    // outside the try.
                    JSONObject msgContent = new JSONObject(JMessageExtra);
                    String n_extras = msgContent.optString("n_extras");
                    JSONObject extras = new JSONObject(n_extras);
                    actionLink = extras.getString("action_link");
                    Log.e(ActivityLifecycleListener.TAG, "onActivityCreated--jumpPage-actionLink: " + actionLink);
                    JumpClickActivity.Companion.handleOpenClick(activity, actionLink, "push");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.finish();
            } else{
                // Without a payload, the app is started through its launch intent and this
                // activity is not finished here.
                AppUtils.launchApp(activity.getPackageName());
            }
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.e(ActivityLifecycleListener.TAG, "onActivityDestroyed：" + activity.getClass().getName());
        if(activity instanceof SmsLoginActivity
                || activity instanceof ShanYanOneKeyActivity){
            // When a login screen closes, TDStrategyManager handles results against whichever
            // activity is now on top, passing 500.
            TDStrategyManager.Companion.getInstance().handleResults(ActivityUtils.getTopActivity(), 500);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.e(ActivityLifecycleListener.TAG, "onActivityPaused：" + activity.getClass().getName());
        try {
            // Checks curActivity, not the activity passed in. If curActivity is already null, the
            // NullPointerException is caught and the timer is not ended.
            if(this.curActivity.getClass().getSimpleName().equals("ShanYanOneKeyActivity")) {
                SensorsDataAnalysis.Companion.trackTimerEnd();
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
        // Cleared on every pause, so handleOpenClick works only after the next resume.
        this.curActivity = null;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.e(ActivityLifecycleListener.TAG, "onActivityResumed：" + activity.getClass().getName());
        // The resumed activity becomes the one handleOpenClick and the pause check read.
        this.curActivity = activity;
        Log.e(ActivityLifecycleListener.TAG, curActivity + "-----curActivity-----onActivityResumed");
        try {
            String curPageName = this.curActivity.getClass().getSimpleName();
            if(curPageName.equals("ShanYanOneKeyActivity")) {
                // A page view for the one-key login screen uses the referrer kept by
                // SensorsDataManager, not curReferrer.
                SensorsDataAnalysis.Companion.pageViewTrack(curPageName, SensorsDataManager.Companion.getReferrer());
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        Log.e(ActivityLifecycleListener.TAG, "onActivitySaveInstanceState：" + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.e(ActivityLifecycleListener.TAG, "onActivityStarted：" + activity.getClass().getName());
        setCurPageName(activity.getClass().getSimpleName());
        // Going from 0 to 1 means the app has come to the foreground; getAppStatus then clears the
        // background flag and may reconnect.
        activityCount++;
        //通告已进入前台环境
        getAppStatus();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.e(ActivityLifecycleListener.TAG, "onActivityStopped：" + activity.getClass().getName());
        String findViewByIdProcessor2 = MainActivity.class.getSimpleName();
        String findViewByIdProcessor1 = activity.getClass().getSimpleName();
        // The check runs before the decrement, so a count of 1 means this is the last visible
        // activity. If it is MainActivity, the app went to the background from the main screen.
        if (this.activityCount == 1 && findViewByIdProcessor2.equals(findViewByIdProcessor1)) {
            mainActivityIsLastResumeActivity = true;
        }
        setCurReferrer(activity.getClass().getSimpleName());
        activityCount--;
        // After the decrement, a count of 0 marks the app as in the background.
        getAppStatus();
    }

    /**
     * Recomputed on every start and stop. The Kryonet check runs on any call that leaves at least
     * one activity visible, not only when the app returns from the background.
     */
    public void getAppStatus() {
        if (activityCount == 0) {
            Global.isRunInBackground = true;
        } else{
            Global.isRunInBackground = false;

            long currentTimeMillis = System.currentTimeMillis();
            KryonetManager.Companion companion = KryonetManager.Companion;
            // Holds the milliseconds since the last heartbeat was received. If the last one came
            // at t and it is now t + 20000, the value is 20000; that is at least 15000, so a
            // logged-in user reconnects.
            long receiveHeartBeatTime = currentTimeMillis - companion.getReceiveHeartBeatTime();

            if (receiveHeartBeatTime >= 15000 && Global.isLogin(Global.getContext())) {
                companion.initKryonet();
            }
        }
    }

}
