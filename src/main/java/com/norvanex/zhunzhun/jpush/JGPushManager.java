/*
 * Process-wide singleton that holds the JPush registration id and a single listener. The receiver
 * pushes ids in through onReceivedToken, which stores them and forwards them. initPush starts the
 * SDK and sets the listener, replaying any id that arrived before it.
 */
package com.norvanex.zhunzhun.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.norvanex.zhunzhun.utils.Global;

public class JGPushManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile JGPushManager manager;

    String registerId;

    /**
     * Only one listener is held; each initPush call replaces it.
     */
    OnReceivedTokenCallback onReceivedTokenCallback;

    private JGPushManager() {
        registerId = null;
    }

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

    public void initPush(Context context, OnReceivedTokenCallback callback) {
        JPushInterface.setDebugMode(Global.isTest);
        JPushInterface.init(context);

        onReceivedTokenCallback = callback;
        // The id can arrive before initPush sets the listener; this replay delivers it anyway.
        if(registerId != null && onReceivedTokenCallback != null) {
            onReceivedTokenCallback.onReceivedToken(registerId);
        }
    }

    /**
     * Queries the SDK directly, so the result can differ from registerId, which changes only
     * through onReceivedToken.
     */
    public String getPushToken(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    public void requestPermission(Context context) {
        JPushInterface.requestPermission(context);
    }
    
    public void onReceivedToken(String token) {
        registerId = token;
        if(onReceivedTokenCallback != null) {
            onReceivedTokenCallback.onReceivedToken(token);
        }
    }

    public String getRegisterId() {
        return registerId;
    }

    public interface OnReceivedTokenCallback {
        void onReceivedToken(String token);
    }

}
