/**
 * Stand-in for the ThinkingData Android SDK's instance settings (cn.thinkingdata.analytics):
 * app id (token), receiver URL and the auto-push switch read by the project's plugin dispatcher.
 */
package cn.thinkingdata.analytics;

import android.content.Context;

public class TDConfig {
    public final String mToken;
    public final String mServerUrl;
    public final Context mContext;
    /** Whether events queued by plugins are pushed automatically (on by default). */
    public volatile boolean mEnableAutoPush = true;

    private TDConfig(Context context, String token, String serverUrl) {
        this.mContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mToken = token;
        this.mServerUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }
}
