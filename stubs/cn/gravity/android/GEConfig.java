/**
 * Stand-in for GravityEngine's settings (cn.gravity.android): access token and mode, one config per
 * token.
 */
package cn.gravity.android;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GEConfig {
    public enum ModeEnum {
        NORMAL, DEBUG, DEBUG_ONLY
    }

    private static final Map<String, GEConfig> configs = new ConcurrentHashMap<>();

    public final Context mContext;
    private final String accessToken;
    private volatile ModeEnum mode = ModeEnum.NORMAL;

    private GEConfig(Context context, String accessToken) {
        this.mContext = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        this.accessToken = accessToken;
    }

    public static GEConfig getInstance(Context context, String accessToken) {
        String key = accessToken == null ? "" : accessToken;
        GEConfig c = configs.get(key);
        if (c == null) {
            c = new GEConfig(context, accessToken);
            GEConfig prev = ((ConcurrentHashMap<String, GEConfig>) configs).putIfAbsent(key, c);
            if (prev != null) c = prev;
        }
        return c;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode == null ? ModeEnum.NORMAL : mode;
    }

    public ModeEnum getMode() {
        return mode;
    }
}
