/*
 * Per-appId entry point that owns the application context, a RemoteConfigCore manager and the
 * queue of templates waiting for the network. It answers cached-config reads by merging stored
 * remote and default values, and it clears default parameters. It also performs fetches:
 * fetchConfigWithUser gathers the account, distinct, client user and stored user IDs into request
 * parameters, then fetchConfig signs and posts them. On success it applies the result; on failure
 * it retries, switches mode, or keeps or cancels the scheduled FetchTask depending on the error
 * code. The static block registers an analytics observer once, when the class loads.
 */
package cn.thinkingdata.remoteconfig.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import cn.thinkingdata.core.network.Request;
import cn.thinkingdata.core.network.TEHttpClient;
import cn.thinkingdata.core.preset.TDPresetModel;
import cn.thinkingdata.core.receiver.TDAnalyticsObservable;
import cn.thinkingdata.core.router.provider.IAnalyticsProvider;
import cn.thinkingdata.core.sp.AbstractStoragePlugin;
import cn.thinkingdata.core.utils.LogUtil;
import cn.thinkingdata.core.utils.MessageDigestUtils;
import cn.thinkingdata.remoteconfig.TDRemoteConfigSettings;
import cn.thinkingdata.remoteconfig.model.ConfigResult;
import cn.thinkingdata.remoteconfig.receiver.RemoteConfigObserver;
import cn.thinkingdata.remoteconfig.sysconfig.SystemConfigManager;
import cn.thinkingdata.remoteconfig.task.ConfigTaskScheduler;
import cn.thinkingdata.remoteconfig.task.FetchTask;
import cn.thinkingdata.remoteconfig.task.TaskExecutor;
import cn.thinkingdata.remoteconfig.user.UserInfo;
import cn.thinkingdata.remoteconfig.utils.ConfigRequestUtils;
import cn.thinkingdata.remoteconfig.utils.JsonUtils;
import cn.thinkingdata.remoteconfig.utils.RemoteConfigLogger;
import cn.thinkingdata.remoteconfig.utils.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class RemoteConfigCore2 {

    /**
     * getInstance uses this key when the caller passes a null or empty appId.
     */
    public static String defaultAppId;

    /**
     * Cores keyed by appId; getInstance reads the map under the map's own lock.
     */
    public static final HashMap<String, RemoteConfigCore2> instances = new HashMap<>();

    static {
        // 创建埋点插件监听者并注册进去
        // Create an analytics plugin listener and register it
        TDAnalyticsObservable.getInstance().registerObserver(new RemoteConfigObserver());
    }

    public static RemoteConfigCore2 getInstance(String appId) {
        synchronized (instances) {
            // An empty appId falls back to defaultAppId; either lookup returns null for an unknown
            // key.
            if (TextUtils.isEmpty(appId)) {
                return instances.get(defaultAppId);
            } else {
                return instances.get(appId);
            }
        }
    }

    public final Context context;

    /**
     * Templates whose fetch was deferred while offline; InitTask adds to this list and
     * PendingFetchTask drains it.
     */
    public final ArrayList<String> pendingTemplates;

    public final RemoteConfigCore manager;

    /**
     * Set by InitTask so that the network observer is added only once per core.
     */
    public boolean networkObserverRegistered = false;

    public RemoteConfigCore2(Context context, TDRemoteConfigSettings settings) {
        // Keeps the application context, so holding the core does not keep an Activity alive.
        this.context = context.getApplicationContext();
        this.manager = new RemoteConfigCore(this.context, settings);
        this.pendingTemplates = new ArrayList<>();
    }

    /**
     * 获取本地缓存
     *
     * @param templateCode templateCode
     * @return 本地缓存
     */
    public Pair<JSONObject, JSONObject> getCachedConfig(String templateCode) {
        // 查找配置实例
        RemoteConfigManager manager = this.manager.findInstance(templateCode);
        // Returns the pair (active, defaults); an unknown template gets two empty objects.
        if (manager != null) {
            // 检查 Storage 对象是否已经处于正常状态
            manager.ensureStorage();
            JSONObject active = new JSONObject();
            JSONObject defaults = new JSONObject();
            Pair<JSONObject, JSONObject> pair = new Pair<>(active, defaults);
            // Any exception is swallowed, and the pair is returned with whatever was merged before
            // the failure.
            try {
                // 同步缓存结果集
                // A synchronous cache result set
                synchronized (manager.configLock) {
                    // 加载本地缓存
                    // Load the local cache
                    manager.loadCachedConfig();
                    // Under the "next" activation strategy hasFile stays true, so the stored
                    // remote config is returned even when expired; other strategies drop it when
                    // it was never cached or has expired.
                    boolean hasFile = true;
                    // 是否立即生效
                    if (!TextUtils.equals(manager.activationStrategy, "next")) {
                        // 配置信息是否过期
                        boolean expired = System.currentTimeMillis() / 1000 > manager.expirationTime;
                        if (expired) {
                            RemoteConfigLogger.info("remote config is expired");
                        }
                        // 没有缓存过配置，或者配置信息已经过期时不使用本地缓存
                        // The local cache is not used if no configuration has been cached or it has expired
                        hasFile = !(manager.expirationTime == 0 || expired);
                    }
                    // Example: expirationTime 1000 and a current time of 1001 seconds count as
                    // expired, so active stays empty while defaults are still filled.
                    if (hasFile) {
                        JsonUtils.merge(manager.remoteConfig, active);
                    }
                    JsonUtils.merge(manager.defaultConfig, defaults);
                }
            } catch (Exception exception) {
                // ignored
            }
            return pair;
        } else {
            return new Pair<>(new JSONObject(), new JSONObject());
        }
    }

    /**
     * 清除默认配置
     */
    public void clearDefaultParams() {
        // The default instance is looked up with an empty template code.
        RemoteConfigManager _default = manager.findInstance("");
        if (_default != null) {
            // 检查 Storage 对象是否已经处于正常状态
            _default.ensureStorage();
            try {
                // 同步缓存结果集
                // A synchronous cache result set
                synchronized (_default.configLock) {
                    // 加载本地缓存
                    // Load the local cache
                    _default.loadCachedConfig();
                    // 更新配置
                    // Update the configuration
                    _default.defaultConfig = new JSONObject();
                    RemoteConfigLogger.info("clear default params success");
                    // Writes "{}" under key 1008 while still holding configLock, so memory and
                    // storage change together.
                    _default.storage.save(1008, "{}");
                }

                // Runs after the lock is released; any exception here or above is ignored.
                TaskExecutor.getInstance().execute(new ConfigFileChecker(_default.callback));
            } catch (Exception exception) {
                // ignored
            }
        }
    }

    /**
     * 拉取配置实现
     *
     * @param templateCode templateCode 模板 code
     * @param times        重试次数
     * @param params       请求参数
     */
    public void fetchConfig(String templateCode, int times, JSONObject params, boolean checkFrequency) {
        // 查找配置实例
        RemoteConfigManager manager = this.manager.findInstance(templateCode);
        // An unknown template returns without sending a request.
        if (manager != null) {
            // 统计拉取次数
            // Statistics on the number of pulls
            if (manager.settings.mode != TDRemoteConfigSettings.TDRemoteConfigMode.DEBUG) {
                // Every call in non-debug mode counts, including retries and calls that the
                // frequency check then skips.
                ++manager.fetchCount;
            }

            // checkFrequency is passed unchanged to retries, so each retry goes through this check
            // again.
            if (checkFrequency && manager.checkFetchFrequency()) {
                return;
            }

            try {
                // 超时时间 30 秒
                // The timeout period is 30 seconds
                TEHttpClient httpClient = new TEHttpClient.Builder()
                        .readTimeout(30 * 1000)
                        .connectTimeout(30 * 1000)
                        .build();
                // 请求体
                // The request body
                String body = params.toString();
                // 时间戳
                // The timestamp
                long now = SdkUtils.getTimestamp();
                // 签名
                // The signature
                String sign = MessageDigestUtils.calculateSHA256(now + body + "thinkingdata-remote-config");

                // The sign header above is a SHA-256 hash of the timestamp, the exact body string
                // and a fixed suffix; the same now value is sent in the timestamp header.
                RemoteConfigLogger.info("fetch config start with appId = " + this.manager.appId
                        + "，template = " + templateCode + "，params = " + params.toString(4));
                // 请求配置
                // Request configuration
                RemoteConfigManager target = this.manager.findInstance(templateCode);
                // A template code of "default" is sent as an empty template_code header; a missing
                // instance gives an empty URL.
                Request request = new Request.Builder()
                        .url(target == null ? "" : target.baseUrl)
                        .addHeader("sign", sign)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Connection", "close")
                        .addHeader("device_id", TDPresetModel.getInstance(context).getDeviceId())
                        .addHeader("template_code", TextUtils.equals(manager.settings.templateCode, "default") ? "" : manager.settings.templateCode)
                        .addHeader("timestamp", "" + now)
                        .addHeader("appid", this.manager.appId)
                        .post(body)
                        .build();
                // 解析结果
                // Analytic results
                ConfigResult result = ConfigRequestUtils.parseResponse(httpClient.newCall(request).execute(), this.manager.appId);

                // Code 0 is success; the token information is updated on the core's manager before
                // the template manager applies the result.
                if (result.code == 0) {
                    RemoteConfigLogger.info("get remote config success = " + result.data.toString(4));
                    // 更新 token 相关信息
                    // Update the token information
                    this.manager.handleUserIdResponse(result);
                    // 配置回调更新
                    // Configure callback update
                    manager.onConfigFetched(result);
                } else {
                    // 拉取配置失败
                    // Failed to obtain the configuration
                    RemoteConfigLogger.error("get remote config fail with reason " + result.message);
                    // 根据错误码进行相应的处理
                    // Process the error code accordingly
                    if (result.code < 0 && result.code > -100) {
                        // 端上错误
                        // On the end errors
                        manager.reportPullFailure(result.code);
                        // 取消任务
                        // The task is cancelled
                        FetchTask task = new FetchTask(this.manager.appId, templateCode);
                        // Codes -1 to -99 are reported and stop scheduled fetching for this
                        // template: a FetchTask with the same appId and template code is passed to
                        // remove on both lists.
                        ConfigTaskScheduler scheduler = ConfigTaskScheduler.getInstance();
                        scheduler.normalTasks.remove(task);
                        scheduler.debugTasks.remove(task);
                    } else if ((result.code <= -100 && result.code >= -200) || result.code == -201) {
                        // 业务逻辑错误
                        // Service logic errors
                        --times;
                        // 还有剩余次数时重试
                        // Retry while attempts remain
                        if (times > 0) {
                            // Codes -100 to -200 and -201 are retried. times counts total
                            // attempts: 3 gives the first try plus two retries 3 seconds apart,
                            // while 1 never retries.
                            RemoteConfigLogger.info("retry fetch after 3 seconds");
                            // Sleeping blocks the calling thread; the recursive retry reuses
                            // params but builds a new timestamp, signature and client.
                            Thread.sleep(3000);
                            fetchConfig(templateCode, times, params, checkFrequency);
                        }
                    } else if (result.code == -202 || result.code == -203) {
                        // 控制台错误
                        // console error
                        // 切换到正常模式
                        // Switch to normal mode
                        manager.switchToNormalMode();
                    } else if (result.code >= 500 && result.code < 600 || result.code == -10001 || result.code == -10002) {
                        // HTTP 服务端错误，保留任务
                        // HTTP server side error, the task is kept
                    } else {
                        // 控制台错误
                        // console error
                        // 取消任务
                        // The task is cancelled
                        FetchTask task = new FetchTask(this.manager.appId, templateCode);
                        // Any other code, such as 404 or -204, cancels scheduled fetching the same
                        // way. Codes 500 to 599, -10001 and -10002 leave the task in place, and
                        // -202 or -203 switch the manager to normal mode.
                        ConfigTaskScheduler scheduler = ConfigTaskScheduler.getInstance();
                        scheduler.normalTasks.remove(task);
                        scheduler.debugTasks.remove(task);
                    }
                }
            } catch (Exception e) {
                // Network failures and an interrupted sleep end here; they are logged only when
                // logging is enabled, and nothing is retried.
                if (RemoteConfigLogger.enabled) {
                    LogUtil.e("TDRemoteConfigSDK", "[ThinkingData] Error: get config fail with reason ", e);
                }
            }
        }
    }

    public void fetchConfigWithUser(String templateCode, int times,boolean checkFrequency) {
        // When isRCCStop is true for this appId, the fetch is skipped entirely.
        if (SystemConfigManager.getInstance().isRCCStop(manager.appId)) {
            return;
        }
        // 获取 TA 和 Analytics SDK 中存储的 ID
        // Obtain the IDs stored in the TA and Analytics SDKs
        IAnalyticsProvider loginProvider = SdkUtils.getAnalyticsProvider();
        String userId = "";
        // With no analytics provider, the account and distinct IDs are sent as empty strings.
        String accountId = loginProvider != null ? loginProvider.getLoginId(manager.appId) : "";
        IAnalyticsProvider distinctProvider = SdkUtils.getAnalyticsProvider();
        String distinctId = distinctProvider != null ? distinctProvider.getDistinctId(manager.appId) : "";
        // The client user ID last set on the manager, for example by ChangeAccountTask.
        String token = manager.clientUserId;
        // 读取本地 userId，过期则清除
        // Read the local userId, clear it if it has expired
        AbstractStoragePlugin storage = manager.storage;
        if (storage != null) {
            long expireTime = (Long) storage.get(1007);
            // Expiry is in epoch seconds, and -1 means no userId is stored. Example: an expiry of
            // 1700 with a current time of 1701 clears both keys and sends an empty userId, while a
            // current time of 1699 sends the stored one.
            if (expireTime != -1L) {
                if (System.currentTimeMillis() / 1000L > expireTime) {
                    storage.save(1010, "");
                    storage.save(1007, -1L);
                    RemoteConfigLogger.info("local userId has expired and has been cleared");
                } else {
                    userId = (String) storage.get(1010);
                }
            }
        }
        UserInfo userInfo = new UserInfo(accountId, distinctId, token, userId);
        // 获取拉取的请求参数
        // Get the request parameters for the pulls
        JSONObject params = ConfigRequestUtils.buildRequestParams(context, manager.appId,  manager.findInstance(templateCode), userInfo);
        // 拉取配置
        // Pull configuration
        fetchConfig(templateCode, times, params,checkFrequency);
    }
}
