/**
 * Stand-in for the ByteDance (Ocean Engine) conversion SDK (com.bytedance.ads.convert). Nothing is
 * sent: init keeps the config ({@link #config}) and, as the local start-up of the real SDK would,
 * tells the lifecycle callback onInitSuccess, posted on the main looper.
 */
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;

public final class BDConvert {
    public static volatile BDConvertConfig config;

    private BDConvert() {
    }

    public static void init(Context context, BDConvertConfig config, Activity activity) {
        BDConvert.config = config;
        final BDConvertLifecycleCallback cb = config == null ? null : config.getLifecycleCallback();
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(cb::onInitSuccess);
        }
    }
}
