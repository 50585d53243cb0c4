/**
 * Stand-in for ShanYan one-key login's auth-page lifecycle callback (com.chuanglan.shanyan_sdk.listener).
 */
package com.chuanglan.shanyan_sdk.listener;

import android.app.Activity;

public interface LoginActivityStatusListener {
    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);
}
