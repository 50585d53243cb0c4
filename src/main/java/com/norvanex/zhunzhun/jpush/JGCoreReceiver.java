/*
 * Handles JPush receiver events. Opening a notification parses its extras into a map and starts a
 * VIEW intent for "action_link", falling back to SplashActivity when the link is empty or the user
 * is not logged in. The registration id is passed to JGPushManager on register and on each
 * notification-settings check. Custom messages go to an empty handler, and the other callbacks
 * only log or defer to the base class.
 */
package com.norvanex.zhunzhun.jpush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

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
    private static final String TAG = "JIGUANG";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        processCustomMessage(context, customMessage);
    }

    /**
     * Empty, so custom messages have no effect beyond the log line in onMessage.
     */
    private void processCustomMessage(Context context, CustomMessage message) {

    }

    /**
     * JSON字符串转成HashMap
     *
     * @return HashMap 转换结果
     * @throws JSONException
     */
    public static Map<String, String> jsonStringToMap(String jsonParams) throws JSONException {
        Map<String, String> resultMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(jsonParams)) {
            return resultMap;
        } else {
            JSONObject jsonobject = (JSONObject) new JSONTokener(jsonParams).nextValue();
            Iterator<String> iterator = jsonobject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonobject.getString(key);
                resultMap.put(key, value);
            }
            return resultMap;
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        try {
            // Empty extras yield an empty map, so the link is null and the intent falls back to
            // SplashActivity.
            Map<String, String> result = jsonStringToMap(message.notificationExtras);
            String actionLink = result.get("action_link");
            Intent goThere = new Intent();

            goThere.setAction(Intent.ACTION_VIEW);

            if (actionLink == null || actionLink.length() == 0) {
                goThere.setClassName(context, "com.norvanex.zhunzhun.activity.SplashActivity");
            } else {
                try {
                    // 仅在日志中输出解码后的链接，跳转使用原始链接
                    Log.e(TAG, "OpenClickActivity[解码后] " + URLDecoder.decode(actionLink, "UTF-8"));

                    // Flags the target activity that it was opened from a push.
                    goThere.putExtra("isPushData", true);
                    goThere.setData(Uri.parse(actionLink));
                    Log.e(TAG, "actionLink " + actionLink);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "OpenClickActivity---推送action_link处理错误：" + e.getMessage());
                    goThere.setClassName(context, "com.norvanex.zhunzhun.activity.SplashActivity");
                }
            }

            // NEW_TASK is required because a receiver's context is not an activity.
            goThere.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Global.isLogin(context)) {
                context.startActivity(goThere);
            } else {
                // Setting the class name makes SplashActivity the explicit target; the link data
                // set earlier stays on the intent.
                goThere.setClassName(context, "com.norvanex.zhunzhun.activity.SplashActivity");
                context.startActivity(goThere);
            }

        } catch (Exception e) {
            // Any failure, including bad JSON in the extras, is only logged, and nothing is
            // opened.
            Log.e(TAG, "推送打开处理错误：" + e.getMessage());
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // Assumes the intent carries extras; getExtras() returning null would throw here.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同Action携带的extra字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each known button only writes a log line.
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
        Log.e(TAG, "[onRegister] " + registrationId);
        // Hands the id to the shared manager, which stores it and forwards it to the registered
        // callback, if any.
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
        if (context != null) {
            String regId = JPushInterface.getRegistrationID(context);
            // The id is re-sent on every settings check while it is non-blank, so the manager's
            // callback can fire repeatedly with the same id.
            if (null != regId && !regId.trim().isEmpty()) {

                JGPushManager.getInstance().onReceivedToken(regId);
            }
        }

    }
}
