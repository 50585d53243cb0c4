/**
 * Stand-in for JCore's collection consent switch (cn.jiguang.api.utils): the privacy consent is
 * kept in SharedPreferences "jpush_standin" (key "collection_auth", default true). While it is
 * false, JPushInterface.init does not register (no registration id is produced).
 */
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {
    public static final String PREFS = "jpush_standin";
    public static final String KEY_AUTH = "collection_auth";

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean auth) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AUTH, auth).apply();
    }

    public static boolean getAuth(Context context) {
        return context == null || context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AUTH, true);
    }
}
