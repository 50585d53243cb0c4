/**
 * Part of the JPush stand-in (cn.jpush.android.service): the callbacks shared by
 * JPushMessageReceiver and JPushMessageService, and the intent-to-callback dispatch
 * (events and extras are listed in cn.jpush.android.api.JPushInterface).
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

interface JPushCallbacks {
    void onMessage(Context context, CustomMessage customMessage);

    void onNotifyMessageArrived(Context context, NotificationMessage message);

    void onNotifyMessageOpened(Context context, NotificationMessage message);

    void onNotifyMessageDismiss(Context context, NotificationMessage message);

    void onInAppMessageShow(Context context, NotificationMessage message);

    void onInAppMessageClick(Context context, NotificationMessage message);

    void onMultiActionClicked(Context context, Intent intent);

    void onRegister(Context context, String registrationId);

    void onConnected(Context context, boolean isConnected);

    void onCommandResult(Context context, CmdMessage cmdMessage);

    void onTagOperatorResult(Context context, JPushMessage jPushMessage);

    void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage);

    void onAliasOperatorResult(Context context, JPushMessage jPushMessage);

    void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage);

    void onNotificationSettingsCheck(Context context, boolean isOn, int source);

    /** Calls the callback that matches the event the intent names; other intents and unknown events are ignored. */
    static void dispatch(JPushCallbacks cb, Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())
                || intent.getStringExtra(JPushInterface.EXTRA_EVENT) == null) {
            return;
        }
        switch (intent.getStringExtra(JPushInterface.EXTRA_EVENT)) {
            case JPushInterface.EVENT_REGISTRATION_ID:
                cb.onRegister(context, str(intent, JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            case JPushInterface.EVENT_CONNECTION_CHANGE:
                cb.onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
                break;
            case JPushInterface.EVENT_MESSAGE_RECEIVED: {
                CustomMessage m = new CustomMessage();
                m.messageId = str(intent, JPushInterface.EXTRA_MSG_ID);
                m.title = str(intent, JPushInterface.EXTRA_TITLE);
                m.message = str(intent, JPushInterface.EXTRA_MESSAGE);
                m.extra = str(intent, JPushInterface.EXTRA_EXTRA);
                cb.onMessage(context, m);
                break;
            }
            case JPushInterface.EVENT_NOTIFICATION_RECEIVED:
                cb.onNotifyMessageArrived(context, notification(intent));
                break;
            case JPushInterface.EVENT_NOTIFICATION_OPENED:
                cb.onNotifyMessageOpened(context, notification(intent));
                break;
            case JPushInterface.EVENT_NOTIFICATION_DISMISSED:
                cb.onNotifyMessageDismiss(context, notification(intent));
                break;
            case JPushInterface.EVENT_IN_APP_MESSAGE_SHOW:
                cb.onInAppMessageShow(context, notification(intent));
                break;
            case JPushInterface.EVENT_IN_APP_MESSAGE_CLICK:
                cb.onInAppMessageClick(context, notification(intent));
                break;
            case JPushInterface.EVENT_NOTIFICATION_CLICK_ACTION:
                cb.onMultiActionClicked(context, intent);
                break;
            case JPushInterface.EVENT_NOTIFICATION_SETTINGS_CHECK:
                cb.onNotificationSettingsCheck(context, intent.getBooleanExtra(JPushInterface.EXTRA_SETTINGS_IS_ON, true),
                        intent.getIntExtra(JPushInterface.EXTRA_SETTINGS_SOURCE, 0));
                break;
            case JPushInterface.EVENT_COMMAND_RESULT: {
                CmdMessage m = new CmdMessage();
                m.cmd = intent.getIntExtra(JPushInterface.EXTRA_CMD, 0);
                m.errorCode = intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0);
                m.msg = str(intent, JPushInterface.EXTRA_MESSAGE);
                cb.onCommandResult(context, m);
                break;
            }
            case JPushInterface.EVENT_TAG_RESULT:
                cb.onTagOperatorResult(context, operation(intent));
                break;
            case JPushInterface.EVENT_CHECK_TAG_RESULT:
                cb.onCheckTagOperatorResult(context, operation(intent));
                break;
            case JPushInterface.EVENT_ALIAS_RESULT:
                cb.onAliasOperatorResult(context, operation(intent));
                break;
            case JPushInterface.EVENT_MOBILE_NUMBER_RESULT:
                cb.onMobileNumberOperatorResult(context, operation(intent));
                break;
            default:
                break;
        }
    }

    static NotificationMessage notification(Intent intent) {
        NotificationMessage m = new NotificationMessage();
        m.msgId = str(intent, JPushInterface.EXTRA_MSG_ID);
        m.notificationId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        m.notificationTitle = str(intent, JPushInterface.EXTRA_NOTIFICATION_TITLE);
        m.notificationContent = str(intent, JPushInterface.EXTRA_ALERT);
        m.notificationExtras = str(intent, JPushInterface.EXTRA_EXTRA);
        return m;
    }

    static JPushMessage operation(Intent intent) {
        JPushMessage m = new JPushMessage();
        m.sequence = intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0);
        m.errorCode = intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0);
        m.alias = intent.getStringExtra(JPushInterface.EXTRA_ALIAS);
        m.mobileNumber = intent.getStringExtra(JPushInterface.EXTRA_MOBILE_NUMBER);
        return m;
    }

    static String str(Intent intent, String key) {
        String s = intent.getStringExtra(key);
        return s == null ? "" : s;
    }
}
