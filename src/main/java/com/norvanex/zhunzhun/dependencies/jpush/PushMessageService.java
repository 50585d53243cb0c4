/*
 * Receives the push SDK's callbacks and routes notification taps. onNotifyMessageOpened picks a
 * route by matching substrings in the raw extras text. Extras that mention sf_data or te_extras go
 * to focusPushMessage, which runs the TE handling, reports the click to analytics and acts on the
 * landing type through SensorsFocusHelper. Extras that mention action_link go to
 * jgFocusPushMessage, and anything else just launches the app. An in-app message click records its
 * msgId in Global.inAppMessagesClickIds before the same focus path runs, so the click report can
 * mark in_app as 1. Registration IDs from onRegister and from notification-settings checks are
 * passed to the JGPushManager singleton.
 */
package com.norvanex.zhunzhun.dependencies.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.blankj.utilcode.util.AppUtils;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager;
import com.norvanex.zhunzhun.utils.Global;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 极光推送通知服务类
 */
public class PushMessageService extends JPushMessageService {
    public static final String TAG = PushMessageService.class.getSimpleName();

    /**
     * Decodes with the DEFAULT flags and reads the bytes as UTF-8. Because UTF-8 is always
     * supported, the "" return is not reached in practice. Invalid Base64 input throws
     * IllegalArgumentException out of Base64.decode, and this method does not catch it.
     */
    public static String base64Decode(String text){
        byte[] asBytes = Base64.decode(text, Base64.DEFAULT);
        try {
            return new String(asBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 处理并上报 神策-Focus 相关
     *
     * @param context
     * @param message
     */
    public static void focusPushMessage(final Context context, NotificationMessage message) {
        // The three steps run in order for every message: TE handling, then the click report, then
        // the landing action. None of them depends on the result of another.
        teFocusPushMessage(context, message);
        String notificationExtras = message.notificationExtras;
        //打开APP来源渠道跟踪
        SensorsFocusHelper.trackAppOpenNotification(notificationExtras, message.notificationTitle, message.notificationContent, message.msgId);
        //Focus 处理相关
        SensorsFocusHelper.handleSensorsFocusPushMessage(notificationExtras, new SensorsFocusHelper.SensorsFocusHandler() {
            @Override
            public void handleOpenApp() {
                // OPEN_APP landings relaunch the app by its package name.
                AppUtils.launchApp("com.norvanex.zhunzhun");
            }
            @Override
            public void handleLink(String link) {
            }
            @Override
            public void handleCustomized(JSONObject customized) {
                // A customized object without action_link throws JSONException, which is only
                // printed, so no navigation happens.
                try {
                    String actionLink = customized.getString("action_link");
                    pushHandleOpenClick(context, actionLink);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }
    /**
     * Parses the extras into a map and passes action_link on to JumpClickActivity; the link is
     * null when the key is absent. An IllegalArgumentException from navigation is only printed and
     * does not trigger the outer fallback. Any parse failure launches the app instead.
     */
    public static void jgFocusPushMessage(final Context context, String notificationExtras  ) {
        try {
            Map<String,String> extrasMap = jsonStringToMap(notificationExtras);
            String actionLink = extrasMap.get("action_link");
            try {
                pushHandleOpenClick(context, actionLink);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            //处理失败时直接打开APP
            AppUtils.launchApp("com.norvanex.zhunzhun");
        }
    }

    /**
     * Null or empty input gives an empty map. getString turns each value into a string, so {"a":1}
     * becomes a → "1", and a nested object becomes its JSON text. Top-level JSON that is not an
     * object throws ClassCastException from the cast.
     */
    public static Map<String, String> jsonStringToMap(String jsonParams) throws JSONException {
        if (TextUtils.isEmpty(jsonParams)) {
            return new HashMap<>();
        }
        Map<String, String> map = new HashMap<>();
        JSONObject obj = (JSONObject) new JSONTokener(jsonParams).nextValue();
        Iterator<?> iterator = obj.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            map.put(key, obj.getString(key));
        }
        return map;
    }

    /**
     * 处理并上报 TE 相关
     * @param context
     * @param message
     */
    public static void teFocusPushMessage(final Context context, NotificationMessage message) {
        // TE handling works on the extras extracted by TEPushUtil, with tracking done before the
        // action.
        String extras = TEPushUtil.getPushExtras(message.notificationExtras);
        //打开APP来源渠道跟踪
        TEPushUtil.trackAppOpenNotification(extras);
        TEPushUtil.handleTEPushAction(context, extras);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initializes the analytics manager when the service is created, before any callback here
        // reports events.
        SensorsDataManager.Companion.init(this, true);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // 推送自定义消息
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // A null message still opens the app.
        if (message == null) {
            AppUtils.launchApp("com.norvanex.zhunzhun");
            return;
        }
        String notificationExtras = message.notificationExtras;

        // These are plain substring tests on the raw text, so a key or value that merely contains
        // sf_data or te_extras picks the focus route. The focus route wins when action_link is
        // also present. notificationExtras must be non-null here.
        if (notificationExtras.contains("sf_data") || notificationExtras.contains("te_extras")) {
            focusPushMessage(context, message);
        }else if(notificationExtras.contains("action_link")){
            jgFocusPushMessage(context, notificationExtras);
        } else {
            AppUtils.launchApp("com.norvanex.zhunzhun");
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        // An action button without the action extra makes this callback return early.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (nActionExtra == null) {
            return;
        }

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra.equals("my_extra1")) {
        } else if (nActionExtra.equals("my_extra2")) {
        } else if (nActionExtra.equals("my_extra3")) {
        }

    }

    @Override
    public void onInAppMessageShow(Context context, NotificationMessage inAppMessage) {
        // 自定义应用内消息在前台展示时调用
        super.onInAppMessageShow(context, inAppMessage);
    }

    @Override
    public void onInAppMessageClick(Context context, NotificationMessage inAppMessage) {
        // 自定义应用内消息被点击时调用
        super.onInAppMessageClick(context, inAppMessage);
        // The ID is recorded before focusPushMessage, so trackAppOpenNotification finds it,
        // reports in_app as 1 and then removes it.
        Global.inAppMessagesClickIds.add(inAppMessage.msgId);
        focusPushMessage(context, inAppMessage);

    }

    @Override
    public void onRegister(Context context, String s) {
        // 消息推送的 registerId
        JGPushManager.getInstance().onReceivedToken(s);
        // The same registration ID is also passed to analytics.
        SensorsDataAnalysis.Companion.setPushBoth(s);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        // JPush SDK 建立 Socket 连接
    }

    @Override
    public void onCommandResult(Context context, CmdMessage msg) {
        // 处理SDK各API返回的操作结果
    }

    @Override
    public void onAliasOperatorResult(final Context context, JPushMessage jPushMessage) {
        //处理Alias API的返回信息
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        //处理Tag API的返回信息
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context,
                                         JPushMessage jPushMessage) {
        //处理CheckTag API的返回信息
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context,
                                             JPushMessage jPushMessage) {
        //处理设置手机号码 API 的返回信息
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        if (context != null){
            // Re-reads the registration ID after each settings check and forwards it only when it
            // is non-blank; for example, "  " is skipped.
            String registerID = JPushInterface.getRegistrationID(context);
            if (registerID != null && !registerID.trim().isEmpty()){
                JGPushManager.getInstance().onReceivedToken(registerID);
            }
        }

    }

    private void processCustomMessage(Context context, CustomMessage customMessage) {

    }

    /**
     * Every push-driven navigation passes the source label "push" to JumpClickActivity.
     */
    public static void pushHandleOpenClick(Context context, String actionLink) {
        JumpClickActivity.Companion.handleOpenClick(context, actionLink,"push");
    }

    public static void setJumpPage(Intent i, Context context) {
        JumpClickActivity.Companion.openActivity(i, context, "push");
    }

}
