/**
 * Stand-in for VasDolly's channel reader (com.tencent.vasdolly.helper): the real one reads a channel
 * name written into the APK signing block. This build writes none, so it answers null.
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
