/**
 * Stand-in for the Weibo SDK's factory (com.sina.weibo.sdk.openapi). Weibo can't be reached here:
 * - registerApp answers onInitSuccess (init is local) on the main looper;
 * - authorize answers onCancel on the main looper (the user backs out of the sign-in page); no token
 *   is ever issued;
 * - shareMessage records the message in {@link #sharedMessages} and opens nothing;
 * - a share result is an intent with EXTRA_SHARE_RESULT (0 done, 1 cancelled, 2 failed):
 *   isShareResult recognises it and doResultIntent calls the matching WbShareCallback method.
 *   {@link #shareResultIntent(int)} builds one (for tests).
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WBAPIFactory {
    public static final String EXTRA_SHARE_RESULT = "_weibo_resp_errcode";
    public static final int SHARE_REQUEST_CODE = 10001;

    public static final List<WeiboMultiMessage> sharedMessages = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new Api();
    }

    public static Intent shareResultIntent(int result) {
        return new Intent().putExtra(EXTRA_SHARE_RESULT, result);
    }

    private static final class Api implements IWBAPI {
        private AuthInfo authInfo;

        @Override
        public void registerApp(Context context, AuthInfo authInfo, final SdkListener listener) {
            this.authInfo = authInfo;
            if (listener != null) {
                MAIN.post(listener::onInitSuccess);
            }
        }

        @Override
        public void authorize(Activity activity, final WbAuthListener listener) {
            if (listener != null) {
                MAIN.post(listener::onCancel);
            }
        }

        @Override
        public boolean isAuthorizeResult(int requestCode, int resultCode, Intent data) {
            return false;
        }

        @Override
        public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            if (message != null) {
                sharedMessages.add(message);
            }
        }

        @Override
        public boolean isShareResult(int requestCode, int resultCode, Intent data) {
            return data != null && data.hasExtra(EXTRA_SHARE_RESULT);
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (data == null || callback == null || !data.hasExtra(EXTRA_SHARE_RESULT)) {
                return;
            }
            switch (data.getIntExtra(EXTRA_SHARE_RESULT, 2)) {
                case 0:
                    callback.onComplete();
                    break;
                case 1:
                    callback.onCancel();
                    break;
                default:
                    callback.onError(new UiError(2, "share failed", ""));
                    break;
            }
        }
    }
}
