/**
 * Stand-in for the ByteDance conversion SDK's lifecycle callback (com.bytedance.ads.convert.callback).
 */
package com.bytedance.ads.convert.callback;

public abstract class BDConvertLifecycleCallback {
    public void onInitSuccess() {
    }

    public void onInitFailure(int errCode, Throwable throwable) {
    }

    public void onEventSendSuccess(String eventName, String requestId) {
    }

    public void onEventSendFailure(String eventName, int errCode, String requestId, Throwable throwable) {
    }

    public void onOtherError(int errCode, Throwable throwable) {
    }
}
