/**
 * Stand-in for Kuaishou's channel reader (com.kwai.monitor.payload): the real one reads a channel
 * written into the APK. This build writes none, so it answers null.
 */
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {
    private TurboHelper() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
