/**
 * Stand-in for the Weibo SDK's authorization callback (com.sina.weibo.sdk.auth).
 */
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
