/**
 * Stand-in for the ThinkingData Android SDK's static facade (cn.thinkingdata.analytics): forwards to
 * the default {@link ThinkingAnalyticsSDK} instance (the first one initialised, or an in-memory one
 * with app id "default" if init was never called). Events are recorded in
 * {@link ThinkingAnalyticsSDK#tracked}; nothing is sent.
 */
package cn.thinkingdata.analytics;

import android.content.Context;

import org.json.JSONObject;

public final class TDAnalytics {
    private static volatile ThinkingAnalyticsSDK defaultInstance;
    private static volatile boolean initialised; // an init replaces the "default" one that calls before init made

    private TDAnalytics() {
    }

    public static void init(Context context, String appId, String serverUrl) {
        init(TDConfig.getInstance(context, appId, serverUrl));
    }

    public static void init(TDConfig config) {
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(config);
        if (!initialised && sdk != null) {
            defaultInstance = sdk;
            initialised = true;
        }
    }

    private static ThinkingAnalyticsSDK sdk() {
        ThinkingAnalyticsSDK sdk = defaultInstance;
        if (sdk == null) {
            synchronized (TDAnalytics.class) {
                if (defaultInstance == null) {
                    defaultInstance = ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(null, "default", null));
                }
                sdk = defaultInstance;
            }
        }
        return sdk;
    }

    public static void track(String eventName) {
        sdk().track(eventName);
    }

    public static void track(String eventName, JSONObject properties) {
        sdk().track(eventName, properties);
    }

    public static void timeEvent(String eventName) {
        sdk().timeEvent(eventName);
    }

    public static void userSet(JSONObject properties) {
        sdk().user_set(properties);
    }

    public static void login(String accountId) {
        sdk().login(accountId);
    }

    public static void logout() {
        sdk().logout();
    }

    public static String getDistinctId() {
        return sdk().getDistinctId();
    }

    public static void setDistinctId(String distinctId) {
        sdk().identify(distinctId);
    }

    public static void setSuperProperties(JSONObject properties) {
        sdk().setSuperProperties(properties);
    }

    public static void flush() {
        sdk().flush();
    }
}
