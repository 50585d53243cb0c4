/**
 * Stand-in for the Weibo SDK's init callback (com.sina.weibo.sdk.openapi).
 */
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
