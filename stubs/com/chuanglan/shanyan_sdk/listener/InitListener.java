/**
 * Stand-in for ShanYan one-key login's init result callback (com.chuanglan.shanyan_sdk.listener).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
