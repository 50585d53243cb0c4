/**
 * Stand-in for JPush's unified push (UPS) API (cn.jpush.android.ups). Results come back on the main
 * looper (post, never inside the call):
 * - registerToken: the stand-in registration id (see JPushInterface), code 0; code 1 and an empty
 *   token when JCollectionAuth forbids collection.
 * - unRegisterToken: the id is kept, code 0 ("unRegister").
 * - turnOffPush / turnOnPush: set the stopped flag that JPushInterface.isPushStopped reads, code 0
 *   ("turnOff" / "turnOn").
 */
package cn.jpush.android.ups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

public final class JPushUPSManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JPushUPSManager() {
    }

    public static void registerToken(Context context, String appKey, String reserved1, String reserved2,
                                     final UPSRegisterCallBack callback) {
        final TokenResult result;
        if (context != null && JCollectionAuth.getAuth(context)) {
            result = new TokenResult(JPushInterface.register(context), "register", 0);
        } else {
            result = new TokenResult("", "register", 1);
        }
        if (callback != null) {
            MAIN.post(() -> callback.onResult(result));
        }
    }

    public static void unRegisterToken(Context context, final UPSUnRegisterCallBack callback) {
        final TokenResult result = new TokenResult(JPushInterface.getRegistrationID(context), "unRegister", 0);
        if (callback != null) {
            MAIN.post(() -> callback.onResult(result));
        }
    }

    public static void turnOnPush(Context context, final UPSTurnCallBack callback) {
        JPushInterface.resumePush(context);
        final TokenResult result = new TokenResult(JPushInterface.getRegistrationID(context), "turnOn", 0);
        if (callback != null) {
            MAIN.post(() -> callback.onResult(result));
        }
    }

    public static void turnOffPush(Context context, final UPSTurnCallBack callback) {
        JPushInterface.stopPush(context);
        final TokenResult result = new TokenResult(JPushInterface.getRegistrationID(context), "turnOff", 0);
        if (callback != null) {
            MAIN.post(() -> callback.onResult(result));
        }
    }
}
