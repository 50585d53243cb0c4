/*
 * Public entry point of the strategy SDK. init validates its arguments, keeps the application
 * context and hands setup to an InitTask on the shared TaskExecutor, so init returns before setup
 * finishes. The other calls forward to the trigger result registry, the executor or
 * TDRemoteConfig. Observers for analytics data and remote-config status are registered when the
 * class is loaded.
 */
package cn.thinkingdata.strategy;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.strategy.task.LogEnableTask;
import cn.thinkingdata.core.receiver.TDAnalyticsObservable;
import cn.thinkingdata.remoteconfig.TDRemoteConfig;
import cn.thinkingdata.remoteconfig.receiver.TDRemoteConfigObservable;
import cn.thinkingdata.strategy.core.result.TDStrategyResultListener;
import cn.thinkingdata.strategy.core.result.TriggerResultRegistry;
import cn.thinkingdata.strategy.receiver.RemoteStatusObserver;
import cn.thinkingdata.strategy.receiver.TDDataObserver;
import cn.thinkingdata.strategy.task.TaskExecutor;

import org.json.JSONObject;

public class TDStrategy {

    static {
        // The static block runs at class load, so these observers exist even if init is never
        // called or rejects its arguments.
        TDAnalyticsObservable.getInstance().registerObserver(new TDDataObserver());
        TDRemoteConfigObservable.getInstance().addObserver(new RemoteStatusObserver());
    }

    public enum TDStrategyMode {
        NORMAL,
        DEBUG
    }

    private static boolean isHasInit = false;
    public static Context mContext = null;

    public static void init(Context context, TDStrategySettings settings) {
        // A null context or null settings, or an empty appId or serverUrl, is dropped silently
        // with no log.
        if (context == null || settings == null) {
            return;
        }

        if (TextUtils.isEmpty(settings.appId) || TextUtils.isEmpty(settings.serverUrl)) {
            return;
        }
        // The static field holds the application-wide context, which InitTask reads to open its
        // preferences.
        mContext = context.getApplicationContext();

        TaskExecutor.getInstance().execute(new InitTask(context, settings));
    }

    public static void init(Context context, String appId, String serverUrl) {
        TDStrategySettings settings = new TDStrategySettings(appId, serverUrl);
        init(context, settings);
    }

    public static void setTriggerListener(TDStrategyResultListener listener) {
        TriggerResultRegistry registry = TriggerResultRegistry.getInstance();
        synchronized (registry) {
            // only the first listener is kept
            if (registry.listeners.size() == 0) {
                registry.listeners.add(listener);
            }
        }
    }

    public static void enableLog(boolean enable) {
        // Queued on the same executor that runs InitTask.
        TaskExecutor.getInstance().execute(new LogEnableTask(enable));
    }

    public static void fetch() {
        // Passes an empty first argument and the "td_strategy" template that InitTask registers.
        TDRemoteConfig.fetch("", "td_strategy");
    }

    public static String getSDKVersion() {
        // The same version string that InitTask passes to the stop check.
        return "1.4.1";
    }

    public static boolean isHasInit() {
        return isHasInit;
    }

    public static void setHasInit(boolean hasInit) {
        isHasInit = hasInit;
    }

    @Deprecated
    public static void addClientParams(JSONObject params) {
        TDRemoteConfig.addClientParams(params);
    }

    @Deprecated
    public static void removeClientParam(String key) {
        TDRemoteConfig.removeClientParam(key);
    }
}
