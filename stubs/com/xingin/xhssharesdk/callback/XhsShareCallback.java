/**
 * Stand-in for the Xiaohongshu share SDK's result callback (com.xingin.xhssharesdk.callback).
 */
package com.xingin.xhssharesdk.callback;

public interface XhsShareCallback {
    void onSuccess(String sessionId);

    void onError(String sessionId, int errorCode, String errorMessage, Throwable throwable);

    /** Newer error report with a second (new-style) code; by default forwards to onError. */
    default void onError2(String sessionId, int errorCode, int newErrorCode, String errorMessage, Throwable throwable) {
        onError(sessionId, errorCode, errorMessage, throwable);
    }
}
