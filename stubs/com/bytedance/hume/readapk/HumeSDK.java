/**
 * Stand-in for ByteDance Hume's channel reader (com.bytedance.hume.readapk): the real one reads a
 * channel written into the APK. This build writes none, so it answers null.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
