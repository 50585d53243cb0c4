/*
 * Wraps the push SDK for the app: a lazily created singleton keeps the latest registration ID and
 * a token listener. initPush sets up the SDK with debug output and Wi-Fi data collection off,
 * initializes it, resumes push and registers a token, passing a successful token to its callback.
 * onReceivedToken is called from the message service on registration; it stores the ID and relays
 * it to the listener saved by initPush, so nothing is relayed until initPush has run. The static
 * turnOffPush and turnOnPush drive the UPS channel; only turnOnPush's register result reaches its
 * callback.
 */
package com.norvanex.zhunzhun.dependencies.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushCollectControl;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;
import cn.jpush.android.ups.UPSTurnCallBack;
import cn.jpush.android.ups.UPSUnRegisterCallBack;

import com.norvanex.zhunzhun.utils.Global;

public class JGPushManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private volatile static JGPushManager manager;
    /**
     * Null until initPush or onReceivedToken sets it; getRegisterId falls back to the SDK while it
     * is null or empty.
     */
    public String registerId = null;
    public OnReceivedTokenCallback onReceivedTokenCallback;

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the outer check from creating two instances.
     */
    public static JGPushManager getInstance() {
        if (manager == null) {
            synchronized (JGPushManager.class) {
                if (manager == null) {
                    manager = new JGPushManager();
                }
            }
        }
        return manager;
    }

    /**
     * 关闭推送
     */
    public static void turnOffPush(Context context, final JGPushManager.OnReceivedTokenCallback callback) {
        //取消绑定设备与token
        JPushUPSManager.unRegisterToken(context, new UPSUnRegisterCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {
                if (tokenResult.getReturnCode() == 0) {
                    if (tokenResult.getToken().contains("success")) {
                    }
                }
            }
        });
        //关闭推送通路
        JPushUPSManager.turnOffPush(context, new UPSTurnCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {
                // turnOffPush has stopped push itself; once the channel reports turnOff it stays
                // stopped.
                if (tokenResult.getActionType().contains("turnOff")) {
                }
            }
        });
    }

    /**
     * 打开推送
     */
    public static void turnOnPush(Context context, final JGPushManager.OnReceivedTokenCallback callback) {
        JPushUPSManager.turnOnPush(context, new UPSTurnCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {
                if (tokenResult.getActionType().contains("turnOn")) {
                }
            }
        });
        //开启推送通路之后绑定设备与token
        JPushUPSManager.registerToken(context, "YOUR_JPUSH_APP_KEY", null, null,
                new UPSRegisterCallBack() {
                    @Override
                    public void onResult(TokenResult tokenResult) {
                        // Only a zero return code forwards the token. Unlike initPush, this path
                        // calls callback without a null check, so callers must pass a non-null
                        // callback.
                        if (tokenResult.getReturnCode() == 0) {
                            callback.onReceivedToken(tokenResult.getToken());
                        }
                    }
                });

    }

    /**
     * 初始化极光推送SDK
     */
    public void initPush(Context context, final JGPushManager.OnReceivedTokenCallback callback) {
        JPushInterface.setDebugMode(false);
        //不收集相关信息
        JPushInterface.setCollectControl(context, new JPushCollectControl.Builder()
                .ssid(false)
                .bssid(false)
                .wifi(false)
                .build());
        JPushInterface.init(context);         // 初始化 JPush
        // On a first call registerId is still null here, so this reads the SDK's registration ID
        // instead.
        registerId = getRegisterId();
        // Saved so later onReceivedToken calls coming from the message service reach the same
        // listener.
        onReceivedTokenCallback = callback;
        boolean isPushStopped = JPushInterface.isPushStopped(context);
        // Re-enables push in case it was stopped before, for example by turnOffPush.
        JPushInterface.resumePush(context);
        JPushUPSManager.registerToken(context, "YOUR_JPUSH_APP_KEY", null, null, new UPSRegisterCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {
                // The token is forwarded only on a zero return code; a null callback is
                // skipped.
                if (callback != null && tokenResult.getReturnCode() == 0) {
                    callback.onReceivedToken(tokenResult.getToken());
                }
            }
        });
    }

    /**
     * Overwrites the cached ID with each new value and forwards it only when initPush has stored a
     * listener.
     */
    public void onReceivedToken(String registerId) {
        this.registerId = registerId;
        if (onReceivedTokenCallback != null) {
            onReceivedTokenCallback.onReceivedToken(registerId);
        }
    }

    /**
     * 获取极光token
     */
    public String getPushToken(Context context) {
        // Always asks the SDK and ignores the cached registerId.
        return JPushInterface.getRegistrationID(context);
    }

    /**
     * 获取registerID
     *
     * @return registerID
     */
    public String getRegisterId() {
        // Example: registerId null or "" returns the SDK's ID for the global context; registerId
        // "abc" returns "abc". This needs Global.getContext() to be available.
        return TextUtils.isEmpty(registerId) ? JPushInterface.getRegistrationID(Global.getContext()) : registerId;
    }

    public void requestPermission(Context context) {
        JPushInterface.requestPermission(context);
    }

    public static final String TAG = "JGPushManager";

    public interface OnReceivedTokenCallback {
        void onReceivedToken(String token);
    }

}
