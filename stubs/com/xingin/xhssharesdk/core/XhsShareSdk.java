/**
 * Stand-in for the Xiaohongshu share SDK entry (com.xingin.xhssharesdk.core): only the callback
 * slot the app sets and clears.
 */
package com.xingin.xhssharesdk.core;

import com.xingin.xhssharesdk.callback.XhsShareCallback;

public final class XhsShareSdk {
    private static volatile XhsShareCallback shareCallback;

    private XhsShareSdk() {
    }

    public static void setShareCallback(XhsShareCallback callback) {
        shareCallback = callback;
    }

    public static XhsShareCallback getShareCallback() {
        return shareCallback;
    }
}
