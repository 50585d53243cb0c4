/**
 * Stand-in for ShanYan one-key login's auth-page opening result callback (com.chuanglan.shanyan_sdk.listener).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
