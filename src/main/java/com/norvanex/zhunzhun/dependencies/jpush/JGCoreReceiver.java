/*
 * Receives JPush callbacks and turns a tapped notification into app navigation.
 * onNotifyMessageOpened reads the action_link value from the notification's JSON extras through
 * jsonStringToMap and builds a view intent. Depending on login state, it either starts
 * SplashActivity or hands the intent to setJumpPage, which picks a screen from the link's toWhere
 * query parameter. Registration IDs reach JGPushManager from onRegister and again from
 * onNotificationSettingsCheck. The other callbacks only log, defer to the base receiver, or in
 * onMultiActionClicked log which notification button was tapped.
 */
package com.norvanex.zhunzhun.dependencies.jpush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.activity.MyAdvisoryOrderActivity;
import com.norvanex.zhunzhun.im.activity.ChatActivity;
import com.norvanex.zhunzhun.utils.Global;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JGCoreReceiver extends JPushMessageReceiver {

    private static final String TAG = "JGCoreReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        processCustomMessage(context, customMessage);
    }

    /**
     * json字符串转Map<String,String>
     */
    public static Map<String, String> jsonStringToMap(String jsonString) throws JSONException {
        // Null or empty input returns an empty map, so callers can call get on the result without
        // a null check.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(jsonString)) {
            return map;
        }
        // The top-level value is cast to JSONObject, so input whose top level is an array or a
        // plain value throws ClassCastException rather than JSONException; onNotifyMessageOpened
        // catches both through its catch of Exception.
        JSONObject jb = (JSONObject) new JSONTokener(jsonString).nextValue();
        Iterator<String> it = jb.keys();
        while (it.hasNext()) {
            String key = it.next();
            // getString turns non-string values into text, so {"n":5} yields "5" and a nested
            // object yields its JSON text, and every value in the map is a String.
            map.put(key, jb.getString(key));
        }
        return map;
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // Analytics tracking of the open is skipped when either argument is null; the navigation
        // below runs regardless, inside its own try block.
        if (context != null && message != null) {
            PushAutoTrackHelper.trackJPushAppOpenNotification(message.notificationExtras, message.notificationTitle, message.notificationContent, null);
        }

        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        try {
            String actionLink = jsonStringToMap(message.notificationExtras).get("action_link");

            Intent OpenClickActivity = new Intent(Intent.ACTION_VIEW);
            // With no link, the intent targets SplashActivity and carries no data, so setJumpPage
            // starts it directly.
            if (actionLink == null || actionLink.length() == 0) {
                OpenClickActivity.setClassName(context, "com.norvanex.zhunzhun.activity.SplashActivity");
            } else {
                try {
                    // The decoded form is only logged; the intent gets the raw link, and Uri
                    // decodes its query parameters when setJumpPage reads them.
                    Log.e(TAG, "OpenClickActivity[解码后] " + URLDecoder.decode(actionLink, "UTF-8"));
                    OpenClickActivity.putExtra("isPushData", true);
                    OpenClickActivity.setData(Uri.parse(actionLink));
                    Log.e(TAG, "actionLink " + actionLink);
                } catch (UnsupportedEncodingException exception) {
                    Log.e(TAG, "OpenClickActivity---推送action_link处理错误：" + exception.getMessage());
                    OpenClickActivity.setClassName(context, "com.norvanex.zhunzhun.activity.SplashActivity");
                }
            }
            // A broadcast receiver's context has no activity task of its own, so starting an
            // activity from it needs FLAG_ACTIVITY_NEW_TASK.
            OpenClickActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.isAppRunning("com.norvanex.zhunzhun");
            // When logged out, the intent is redirected to SplashActivity but keeps the link data
            // and the isPushData extra. When logged in, the target is launched from toWhere
            // instead; this intent is started only when it has no link, opening SplashActivity.
            if (Global.isLogin(context)) {
                Log.d(TAG, "OpenClickActivity---已登录");
                setJumpPage(OpenClickActivity, context);
            } else {// 未登录时打开SplashActivity
                Log.d(TAG, "OpenClickActivity---未登录");
                OpenClickActivity.setClassName(context, "com.norvanex.zhunzhun.activity.SplashActivity");
                context.startActivity(OpenClickActivity);
            }
        } catch (Exception e) {
            Log.e(TAG, "推送打开处理错误：" + e.getMessage());
        }
    }

    //设置跳转页面
    private void setJumpPage(Intent i, Context context) {
        Uri data = i.getData();
        // No data means no link was present and the intent already targets SplashActivity, so it
        // is started as is, and the notification clearing at the end is skipped.
        if (data == null) {
            context.startActivity(i);
            return;
        }
        String toWhere = data.getQueryParameter("toWhere");

        Log.e(TAG, "toWhere " + toWhere);
        // A null toWhere is mapped to an empty string because switching on a null String throws
        // NullPointerException; an empty or unknown value launches nothing, but the notifications
        // are still cleared.
        switch (toWhere == null ? "" : toWhere) {
            case "MyAdvisoryOrderActivity":
                MyAdvisoryOrderActivity.launch(context, 0);
                break;

            case "ChatActivity"://聊天
                Log.d("SplashActivity---OpenClickActivity", "chat");
                // Any live ChatActivity instance is finished first, so the new launch replaces it;
                // for example, a link ending in ?toWhere=ChatActivity&expert_id=42 finishes the
                // current chat and opens one with expert_id "42".
                if (ActivityUtils.isActivityAlive(ChatActivity.Companion.getInstance())) {
                    ChatActivity.Companion.getInstance().finish();
                }
                ChatActivity.Companion.launch(context, data.getQueryParameter("expert_id"), "", 1, 0L);
                break;

        }
        JPushInterface.clearAllNotifications(TarotApplication.getApplication());

    }


    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // This extra names the tapped notification button; when it is missing, the method ends
        // with only a debug log.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        //开发者根据不同Action携带的extra字段来分配不同的动作。
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        //将 Registration ID 交给 JGPushManager
        Log.e(TAG, "[onRegister] " + registrationId);
        JGPushManager.getInstance().onReceivedToken(registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The tag, alias and mobile-number result callbacks only defer to the base receiver and
        // add no handling.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
        // 能获取到 Registration ID 时交给 JGPushManager
        if (context != null) {
            // The ID is fetched again here, so JGPushManager can receive the same token from both
            // onRegister and this check; blank or whitespace-only IDs are not forwarded.
            String id = JPushInterface.getRegistrationID(context);
            if (id != null && !id.trim().isEmpty()) {
                JGPushManager.getInstance().onReceivedToken(id);
            }
        }
    }

    private void processCustomMessage(Context context, CustomMessage customMessage) {

    }
}
