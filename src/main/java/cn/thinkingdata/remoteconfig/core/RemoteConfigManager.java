/*
 * Keeps one app's remote configuration state. It saves fetched results through a lazily created
 * storage plugin and holds the default and remote config objects in memory. It also limits how
 * often fetches run outside DEBUG mode and sends DEBUG-mode pull reports through TRouter. A fetch
 * result enters through onConfigFetched, which persists it and sets the expiry, but applies it to
 * memory only under the "immediately" activation strategy. ensureStorage must have run before
 * loadCachedConfig or setDefaultParams read storage. Each persisted change queues a
 * ConfigChangedTask for the core callback.
 */
package cn.thinkingdata.remoteconfig.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.thinkingdata.core.router.TRouter;
import cn.thinkingdata.core.utils.LogUtil;
import cn.thinkingdata.remoteconfig.TDRemoteConfigSettings;
import cn.thinkingdata.remoteconfig.model.ConfigResult;
import cn.thinkingdata.remoteconfig.receiver.TDRemoteConfigObservable;
import cn.thinkingdata.remoteconfig.storage.RemoteConfigStoragePlugin;
import cn.thinkingdata.remoteconfig.task.ConfigTaskScheduler;
import cn.thinkingdata.remoteconfig.task.FetchTask;
import cn.thinkingdata.remoteconfig.task.TaskExecutor;
import cn.thinkingdata.remoteconfig.utils.JsonUtils;
import cn.thinkingdata.remoteconfig.utils.RemoteConfigLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigManager {

    public final ArrayList<cn.thinkingdata.remoteconfig.TDRemoteConfig.OnConfigFetchListener> listeners;

    public volatile RemoteConfigStoragePlugin storage;

    public final Object storageLock = new Object();

    public final Context context;
    public final TDRemoteConfigSettings settings;
    public final RemoteConfigCore callback;

    public final HashMap<String, String> customFetchParams = new HashMap<>();

    public RemoteConfigManager(Context context, TDRemoteConfigSettings settings, RemoteConfigCore callback) {
        this.context = context;
        this.settings = settings;
        this.callback = callback;
        this.listeners = new ArrayList<>();
    }

    /**
     * Double-checked creation: the volatile field lets the unlocked check skip the lock once
     * storage is set, and the second check inside the lock stops two threads from each building a
     * plugin.
     */
    public final void ensureStorage() {
        if (storage == null) {
            synchronized (storageLock) {
                if (storage == null)
                    storage = new RemoteConfigStoragePlugin(context, settings.appId, settings.templateCode);
            }
        }
    }

    /**
     * Sends at most one pull-failure report per process, and only in DEBUG mode. debugReportSent
     * is static, so the first failure from any manager suppresses later reports from every
     * manager. Any exception while building or routing the event is swallowed.
     */
    public final void reportPullFailure(int error) {
        if (settings.mode == TDRemoteConfigSettings.TDRemoteConfigMode.DEBUG && !debugReportSent) {
            debugReportSent = true;
            try {
                JSONObject properties = new JSONObject();
                JSONObject rccResult = new JSONObject();
                rccResult.put("business_type", "1"); // 拉取失败上报类型
                rccResult.put("is_pull_success", false); // 拉取失败
                rccResult.put("pull_fail_code", error); // sdk拉取结果码
                properties.put("#rcc_pull_result", rccResult); // JSONObject类型格式存储
                TRouter.getInstance().build("/thinkingdata/analytic")
                        .withAction("track")
                        .withString("eventName", "te_ops_client_debug_test") // 事件名称
                        .withString("appId", settings.appId) // 项目APPID
                        .withInt("from", 3)
                        .withObject("properties", properties) // 上报属性，注意结构为{\"#rcc_pull_result\"：{\"key\"：\"value\"}}
                        .withInt("trackDebugType", 2)
                        .navigation();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A null response is ignored entirely. Otherwise the version is saved under key 1001, and the
     * config and type maps are saved under key 1002 with the computed expiry. A ConfigChangedTask
     * is then queued. The in-memory remoteConfig is replaced only under the immediately strategy;
     * other strategies leave it unchanged.
     */
    public final void onConfigFetched(ConfigResult result) {
        if (result.response != null) {
            if (settings.mode != TDRemoteConfigSettings.TDRemoteConfigMode.DEBUG) {
                // Despite the name, this is whole minutes since the epoch. A result in a new
                // minute resets fetchCount to 1 for checkFetchFrequency.
                long hour = System.currentTimeMillis() / 1000 / 60;
                if (hour != lastFetchMinute)
                    fetchCount = 1;
                lastFetchMinute = hour;
            }

            configVersion = result.version;

            // With no storage the method stops here, after configVersion is updated but before
            // expiry, persistence or activation.
            if (null == storage)
                return;

            storage.save(1001, result.version);

            JSONObject config = result.response.optJSONObject("config");
            JSONObject config_type = result.response.optJSONObject("type");
            JSONObject templateInfo = result.response.optJSONObject("templateInfo");

            long expirationPeriod = 0;
            if (null != templateInfo) {
                activationStrategy = templateInfo.optString("activationStrategy");
                expirationPeriod = templateInfo.optLong("expirationPeriod");
            }

            // A missing or non-positive expirationPeriod falls back to 43200 seconds. For example,
            // a fetch at 1,000,000 s with no templateInfo gives expirationTime 1,043,200.
            if (expirationPeriod <= 0){
                expirationPeriod = 43200L;
            }

            expirationTime = System.currentTimeMillis() / 1000 + expirationPeriod;

            JSONObject storeJson = new JSONObject();
            try {
                storeJson.put("config", config);
                storeJson.put("type", config_type);
                // The key is named expirationPeriod but stores the absolute expiry in epoch
                // seconds; loadCachedConfig reads it back into expirationTime.
                storeJson.put("expirationPeriod", expirationTime);

                storage.save(1002, storeJson.toString());

                TaskExecutor.getInstance().execute(new ConfigChangedTask(callback));
            } catch (Exception ignored) {
            }

            // Debug success reports go out only for the default template, and only when the
            // template md5 differs from the last one reported, so repeated pulls of an unchanged
            // template report once. lastTemplateMd5 is updated even if sending throws.
            if (settings.mode == TDRemoteConfigSettings.TDRemoteConfigMode.DEBUG && TextUtils.equals(settings.templateCode, "default")) {
                String versionStr = "";
                if (templateInfo != null) {
                    versionStr = templateInfo.optString("md5");
                }
                if (!TextUtils.equals(lastTemplateMd5, versionStr)) {
                    try {
                        JSONObject properties = new JSONObject();
                        JSONObject rccResult = new JSONObject();
                        rccResult.put("business_type", "2"); //拉取成功后的上报类型
                        rccResult.put("is_pull_success", true);
                        rccResult.put("ops_config_content", config); // 拉去回来的配置
                        properties.put("#rcc_pull_result", rccResult); //JSONObject类型格式存储
                        TRouter.getInstance().build("/thinkingdata/analytic")
                                .withAction("track")
                                .withString("eventName", "te_ops_client_debug_test") // 事件名称
                                .withString("appId", settings.appId) // 项目APPID
                                .withInt("from", 3)
                                .withObject("properties", properties) // 上报属性，注意结构为{\"#rcc_pull_result\"：{\"key\"：\"value\"}}
                                .withInt("trackDebugType", 2)
                                .navigation();
                    } catch (Exception ignored) {
                    }
                    lastTemplateMd5 = versionStr;
                }
            }

            // activationStrategy keeps its value from the last result that carried templateInfo,
            // so a result without templateInfo reuses the previous strategy.
            if (TextUtils.equals(this.activationStrategy, "immediately")) {
                JsonUtils.processTypes(config, config_type);
                synchronized (configLock) {
                    // A fresh object is swapped in, so keys dropped from the new config disappear
                    // from memory; a null config leaves remoteConfig empty.
                    remoteConfig = new JSONObject();
                    if (null != config) {
                        try {
                            JsonUtils.copyConfig(config,remoteConfig);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                TDRemoteConfigObservable.getInstance().notifyOnConfigApplySuccess(settings.appId,settings.templateCode,callback.clientUserId);

                JSONObject msg = new JSONObject();
                if (null != config) {
                    try {
                        msg.put("strategy_status_map", config.optJSONObject("#strategy_status_map"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Listeners are notified on the main thread with a message holding only the
                // config's #strategy_status_map under strategy_status_map, or an empty message
                // when config is null.
                mainHandler.post(new FetchSuccessNotifier(this, msg));
            }

        }
    }

    /**
     * Returns true when a fetch should be skipped. Outside DEBUG, that happens when the current
     * minute equals lastFetchMinute and fetchCount exceeds 3; a message with what 3 carrying a
     * FetchTask for this app and template is then posted to the scheduler 60 seconds later. DEBUG
     * mode is never throttled.
     */
    public final boolean checkFetchFrequency() {
        if (settings.mode != TDRemoteConfigSettings.TDRemoteConfigMode.DEBUG) {
            long hour = System.currentTimeMillis() / 1000 / 60;
            if (hour == lastFetchMinute && fetchCount > 3) {
                RemoteConfigLogger.warn("fetch config too frequently , try again 60s later");
                ConfigTaskScheduler scheduler = ConfigTaskScheduler.getInstance();
                FetchTask task = new FetchTask(settings.appId, settings.templateCode);
                // retry the fetch one minute later
                Message message = Message.obtain();
                message.what = 3;
                message.obj = task;
                scheduler.handler.sendMessageDelayed(message, 60000L);
                return true;
            }
        }
        return false;
    }

    /**
     * Merges params into customFetchParams as strings via toString, overwriting existing keys; a
     * null params object does nothing. The merged map is logged when logging is enabled.
     */
    public final void addCustomFetchParams(JSONObject params) {
        if (null == params) {
            return;
        }
        if (null != customFetchParams) {
            for (Iterator iterator = params.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                Object value = params.opt(key);
                if (null != value) {
                    customFetchParams.put(key, value.toString());
                }
            }
        }
        if (RemoteConfigLogger.enabled) {
            LogUtil.i("TDRemoteConfigSDK", "[ThinkingData] Info: ".concat(String.format("custom fetch params result is %s", new Object[]{customFetchParams})));
        }
    }

    /**
     * Fills defaultConfig from key 1008 and remoteConfig from key 1002, each only while still
     * null, so later calls keep the in-memory objects. storage must already be set. Any parse or
     * copy failure is swallowed and leaves that object empty or partly filled.
     */
    public final void loadCachedConfig() {
        if (defaultConfig == null) {
            // 获取默认配置
            defaultConfig = new JSONObject();
            String defaultStr = (String) storage.get(1008);
            try {
                JSONObject defaultJson = new JSONObject(defaultStr);
                JSONObject defalutConfigJson = defaultJson.optJSONObject("config");
                JSONObject defalutTypeJson = defaultJson.optJSONObject("type");

                JsonUtils.processTypes(defalutConfigJson, defalutTypeJson);
                if (defalutConfigJson != null) {
                    JsonUtils.copyConfig(defalutConfigJson,defaultConfig);
                }
            } catch (Exception ignored) {
            }
        }
        if (remoteConfig == null) {
            remoteConfig = new JSONObject();
            String byteConfig = (String) storage.get(1002);
            try {
                JSONObject jsonObject = new JSONObject(byteConfig);
                JSONObject configJson = jsonObject.optJSONObject("config");
                JSONObject typesJson = jsonObject.optJSONObject("type");
                // Restores the absolute expiry written by onConfigFetched.
                expirationTime = jsonObject.optLong("expirationPeriod");

                JsonUtils.processTypes(configJson, typesJson);
                if (configJson != null) {
                    JsonUtils.copyConfig(configJson,remoteConfig);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Keeps only the protocol, host and any explicit port from serverUrl, then appends the debug
     * or get path for the current mode. getPort returns -1 when the URL names no port, so none is
     * added. A malformed serverUrl leaves baseUrl as it was.
     */
    public final void buildBaseUrl() {
        URL url;
        try {
            url = new URL(settings.serverUrl);
            baseUrl = url.getProtocol() + "://" + url.getHost() + (url.getPort() > 0 ? ":" + url.getPort() : "");
            if (settings.mode == TDRemoteConfigSettings.TDRemoteConfigMode.DEBUG) {
                baseUrl += "/v1/remote-config/debug";
                return;
            }
            baseUrl += "/v1/remote-config/get";
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Memory is cleared even when storage is null. The stored config becomes an empty object, and
     * a change task is queued, only when storage exists.
     */
    public final void clearCachedConfig() {
        synchronized (configLock) {
            remoteConfig = new JSONObject();
        }
        if (null == storage) {
            return;
        }
        storage.save(1002, "{}");

        TaskExecutor.getInstance().execute(new ConfigChangedTask(this.callback));
    }

    /**
     * Loading the cache first makes sure defaultConfig is non-null before params are copied into
     * it. The merged defaults are saved under key 1008 in the layout built by
     * JsonUtils.buildStorageJson. The change task is queued outside the lock, and any exception
     * before it skips both the save and the notification.
     */
    public final void setDefaultParams(JSONObject params) {
        ensureStorage();
        try {
            synchronized (configLock) {
                loadCachedConfig();

                JsonUtils.copyConfig(params,defaultConfig);

                String result = defaultConfig.toString(4);
                if (RemoteConfigLogger.enabled) {
                    LogUtil.i("TDRemoteConfigSDK", "[ThinkingData] Info: ".concat("set default params success , final result is " + result));
                }

                JSONObject innerDefaultJson = JsonUtils.buildStorageJson(defaultConfig);
                storage.save(1008, innerDefaultJson.toString());
            }

            TaskExecutor.getInstance().execute(new ConfigChangedTask(this.callback));
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing unless in DEBUG. Rebuilds baseUrl for the normal path and removes this app's
     * fetch task from the debug list, cancelling the debug timer (message 2) once that list is
     * empty. It adds the task to the normal list if absent, starting the normal timer (message 1)
     * after NORMAL_INTERVAL only when none is pending.
     */
    public final void switchToNormalMode() {
        if (settings.mode == TDRemoteConfigSettings.TDRemoteConfigMode.DEBUG) {
            settings.mode = TDRemoteConfigSettings.TDRemoteConfigMode.NORMAL;
            buildBaseUrl();
            ConfigTaskScheduler scheduler = ConfigTaskScheduler.getInstance();
            FetchTask task = new FetchTask(settings.appId, settings.templateCode);
            // move the task from the debug queue to the normal queue
            scheduler.debugTasks.remove(task);
            if (scheduler.debugTasks.size() == 0) {
                scheduler.handler.removeMessages(2);
            }
            if (!scheduler.normalTasks.contains(task)) {
                task.debug = false;
                scheduler.normalTasks.add(task);
                if (!scheduler.handler.hasMessages(1)) {
                    scheduler.handler.sendEmptyMessageDelayed(1, ConfigTaskScheduler.NORMAL_INTERVAL);
                }
            }
        }
    }

    /**
     * Used in this class only as a monitor around in-memory config changes, not as data.
     */
    public final JSONObject configLock = new JSONObject();

    public long configVersion = 0;

    // 最后获取config的分钟
    public long lastFetchMinute;
    /**
     * Compared with 3 in checkFetchFrequency; onConfigFetched resets it to 1 when a new minute
     * starts.
     */
    public int fetchCount = 0;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 激活策略
    public String activationStrategy;
    // 过期时间
    public long expirationTime;

    public String lastTemplateMd5;
    /**
     * Static, so shared by all managers in the process.
     */
    public static boolean debugReportSent = false;

    public String baseUrl;

    /**
     * Both stay null until loadCachedConfig runs; after that they are non-null, though possibly
     * empty.
     */
    public JSONObject defaultConfig;
    public JSONObject remoteConfig;
}
