/**
 * Stand-in for ShanYan one-key login's pre-fetch (phone info) result callback (com.chuanglan.shanyan_sdk.listener).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
