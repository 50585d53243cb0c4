/**
 * Stand-in for ShanYan one-key login's auth-page action callback (method name spelled as the SDK spells it) (com.chuanglan.shanyan_sdk.listener).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
