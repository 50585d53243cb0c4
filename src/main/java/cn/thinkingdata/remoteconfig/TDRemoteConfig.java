/*
 * Static entry point of the remote config SDK. Each call looks up a RemoteConfigCore2 by appId
 * and, for template-level work, a RemoteConfigManager by template code through that core's
 * manager; overloads without appId or template code pass empty strings. Fetching, custom fetch
 * params, string defaults and client-param changes are handed to the TaskExecutor singleton as
 * tasks. getData, client-param reads, JSON defaults, clearing defaults and listener registration
 * act directly in the calling method. When no core or manager is found, a call returns with no
 * effect and getData yields a TDObject holding null.
 */
package cn.thinkingdata.remoteconfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import cn.thinkingdata.remoteconfig.core.ConfigApplyTask;
import cn.thinkingdata.remoteconfig.core.InitTask;
import cn.thinkingdata.remoteconfig.core.LoadLocalConfigTask;
import cn.thinkingdata.remoteconfig.core.RemoveConfigTask;
import cn.thinkingdata.remoteconfig.core.RemoteConfigCore2;
import cn.thinkingdata.remoteconfig.core.RemoteConfigManager;
import cn.thinkingdata.remoteconfig.core.TDObject;
import cn.thinkingdata.remoteconfig.task.AccumulateNumTask;
import cn.thinkingdata.remoteconfig.task.AddClientParamsTask;
import cn.thinkingdata.remoteconfig.task.ClientParamsManager;
import cn.thinkingdata.remoteconfig.task.RemoveClientParamTask;
import cn.thinkingdata.remoteconfig.task.TaskExecutor;
import cn.thinkingdata.remoteconfig.utils.JsonUtils;
import cn.thinkingdata.remoteconfig.utils.RemoteConfigLogger;
import cn.thinkingdata.remoteconfig.utils.ConfigRequestUtils;

import cn.thinkingdata.remoteconfig.task.FetchTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制台远程配置 SDK 外观类
 * <p>
 * 本类为 SDK 对外统一入口，封装所有公开 API。
 * </p>
 *
 * <h3>使用流程</h3>
 * <pre>
 * 1. 调用 {@link #init(Context, TDRemoteConfigSettings)} 初始化
 * 2. 调用 {@link #fetch()} 拉取最新配置
 * 3. 调用 {@link #getData()} / {@link TDObject} 获取配置值
 * </pre>
 *
 * @see TDRemoteConfigSettings
 * @see TDObject
 */
public class TDRemoteConfig {


    /**
     * 设置默认配置值
     */
    public static void setDefaultValues(String jsonString){
        // The string is handed to LoadLocalConfigTask on the executor rather than parsed here; a
        // null string, a missing core or a missing manager for the empty template code means
        // nothing is queued.
        RemoteConfigCore2 instance = RemoteConfigCore2.getInstance("");
        if (instance != null && jsonString != null){
            RemoteConfigManager manager = instance.manager.findInstance("");
            if (manager != null) {
                TaskExecutor.getInstance().execute(new LoadLocalConfigTask(instance, jsonString, manager));
            }
        }
    }

    /**
     * 设置默认配置值
     */
    public static void setDefaultValues(JSONObject jsonObject){
        // Unlike the string overload, this one passes the defaults straight to the manager instead
        // of queueing a task.
        RemoteConfigCore2 instance = RemoteConfigCore2.getInstance("");
        if (instance != null) {
            RemoteConfigManager manager = instance.manager.findInstance("");
            if (manager != null) manager.setDefaultParams(jsonObject);
        }
    }

    /**
     * 清除加载的默认配置值
     */
    public static void clearDefaultValues() {
        RemoteConfigCore2 instance = RemoteConfigCore2.getInstance("");
        if (instance == null) return;
        // Clearing is delegated to the core itself rather than to a template manager.
        instance.clearDefaultParams();
    }

    /**
     * 设置自定义拉取参数
     */
    public static void setCustomFetchParams(JSONObject jsonObject) {
        // Uses the empty appId and template code, the same lookup keys the other parameterless
        // overloads use.
        setCustomFetchParams(jsonObject, "", "");
    }
    /**
     * 移除自定义拉取参数
     */
    public static void removeCustomFetchParam(String key) {
        removeCustomFetchParam(key, "", "");
    }

    /**
     * 开始从服务端拉取配置数据
     */
    public static void fetch() {
        fetch("", "");
    }

    /**
     * 开始从服务端拉取配置数据
     */
    public static void fetch(String appId, String templateCode) {
        // No lookup or init check happens here; the appId and template code are passed to
        // FetchTask unchanged.
        TaskExecutor.getInstance().execute(new FetchTask(appId, templateCode));
    }

    /**
     * 获取拉取的服务端配置数据
     * <p>
     * 返回的 {@link TDObject} 支持链式取值，如：
     * <pre>
     * String str = TDRemoteConfig.getData().stringValue();
     * String str = TDRemoteConfig.getData().get("key").stringValue();
     * String str = TDRemoteConfig.getData().get("key").get(1).stringValue();
     * </pre>
     *
     * @return TDObject 可链式调用的配置值对象
     */
    public static TDObject getData() {
        return getData("", "");
    }

    /**
     * 初始化控制台远程配置 SDK
     * <p>
     * 必须在使用其他方法前调用。
     * </p>
     *
     * @param context 应用 Context（建议使用 ApplicationContext）
     * @param appId 控制台 AppID
     * @param serverUrl 获取控制台配置的 url
     */
    public static void init(Context context, String appId, String serverUrl) {
        // Only appId and serverUrl are set; every other setting keeps the value a freshly
        // constructed TDRemoteConfigSettings has.
        TDRemoteConfigSettings settings = new TDRemoteConfigSettings();
        settings.appId = appId;
        settings.serverUrl = serverUrl;
        init(context, settings);
    }

    /**
     * 初始化控制台远程配置 SDK
     * <p>
     * 必须在使用其他方法前调用。
     * </p>
     *
     * @param context 应用 Context（建议使用 ApplicationContext）
     * @param settings SDK 配置对象
     */
    public static void init(Context context, TDRemoteConfigSettings settings) {
        // Locking on instances keeps two concurrent init calls for one appId from both creating a
        // RemoteConfigCore2.
        synchronized (RemoteConfigCore2.instances) {
            // Settings are validated and possibly replaced by checkSettings before the null
            // checks; if it returns null or context is null, init returns silently with nothing
            // registered.
            settings = ConfigRequestUtils.checkSettings(settings);
            if (settings == null || context == null) return;

            // Cores are keyed by the validated appId, so a second init with the same appId reuses
            // the existing core.
            RemoteConfigCore2 instance = RemoteConfigCore2.instances.get(settings.appId);
            if (instance == null) {
                // 创建新实例
                instance = new RemoteConfigCore2(context,settings);
                // Only the first appId initialised while defaultAppId is empty becomes the
                // default; later inits leave it unchanged.
                if (TextUtils.isEmpty(RemoteConfigCore2.defaultAppId)) {
                    RemoteConfigCore2.defaultAppId = settings.appId;
                }
                // Registering before queueing InitTask means lookups made after init returns find
                // the core even while InitTask is still pending.
                RemoteConfigCore2.instances.put(settings.appId, instance);
                TaskExecutor.getInstance().execute(new InitTask(instance,settings));
            } else {
                // For a known appId an InitTask is queued only when addInstance returns true;
                // otherwise the call has no further effect.
                if (instance.manager.addInstance(settings))
                    TaskExecutor.getInstance().execute(new InitTask(instance,settings));
            }
        }
    }

    /**
     * 获取指定的远程配置参数
     * <p>
     * 返回的 {@link TDObject} 支持链式取值，如：
     * <pre>
     * String str = TDRemoteConfig.getData(appId, templateCode).get("key").stringValue();
     * String str = TDRemoteConfig.getData(appId, templateCode).get("key").get(1).stringValue();
     * </pre>
     *
     * @param appId 指定 Appid
     * @param templateCode 指定模板
     * @return TDObject 可链式调用的配置值对象
     */
    public static TDObject getData(String appId, String templateCode) {
        RemoteConfigCore2 instance = RemoteConfigCore2.getInstance(appId);
        // The pair stays null without a core; TDObject then holds null, so stringValue returns
        // null and configValue an empty string.
        Pair<JSONObject, JSONObject> pair = null;
        if (instance != null) {
            // TDObject takes the pair's first element as the config values and the second as
            // defaults, which it consults for the first two chained lookups only.
            pair = instance.getCachedConfig(templateCode);
        }
        return new TDObject(pair);
    }

    /**
     * 移除自定义拉取参数
     */
    public static void removeCustomFetchParam(String key, String appId, String templateCode) {
        RemoteConfigCore2 instance = RemoteConfigCore2.getInstance(appId);
        if (instance == null) return;
        RemoteConfigManager manager = instance.manager.findInstance(templateCode);
        if (manager == null) return;

        // Removal is queued; an unknown appId or template code drops the request silently.
        TaskExecutor.getInstance().execute(new RemoveConfigTask(manager, key));
    }
    /**
     * 设置自定义拉取参数
     */
    public static void setCustomFetchParams(JSONObject jsonObject, String appId, String templateCode) {
        RemoteConfigCore2 instance = RemoteConfigCore2.getInstance(appId);
        if (instance == null) return;
        RemoteConfigManager manager = instance.manager.findInstance(templateCode);
        if (manager == null) return;

        // Applied by ConfigApplyTask through the executor; as with removal, a missing core or
        // manager returns early.
        TaskExecutor.getInstance().execute(new ConfigApplyTask(manager, jsonObject));
    }

    /**
     * 设置默认配置值
     */
    public static void setDefaultValues(JSONObject jsonObject, String appId){
        // Whatever the appId, only the manager for the empty template code receives defaults;
        // there is no template parameter.
        RemoteConfigCore2 instance = RemoteConfigCore2.getInstance(appId);
        if (instance != null) {
            RemoteConfigManager manager = instance.manager.findInstance("");
            if (manager != null) manager.setDefaultParams(jsonObject);
        }
    }

    /**
     * 设置默认配置值
     */
    public static void setDefaultValues(String jsonString, String appId){
        // Same flow as the parameterless string overload, but the core is looked up by the given
        // appId.
        RemoteConfigCore2 instance = RemoteConfigCore2.getInstance(appId);
        if (instance != null && jsonString != null){
            RemoteConfigManager manager = instance.manager.findInstance("");
            if (manager != null) {
                TaskExecutor.getInstance().execute(new LoadLocalConfigTask(instance, jsonString, manager));
            }
        }
    }

    /**
     * 清除加载的默认配置值
     */
    public static void clearDefaultValues(String appId) {
        // Clears defaults on the core for this appId only; cores of other appIds are not touched
        // by this call.
        RemoteConfigCore2 instance = RemoteConfigCore2.getInstance(appId);
        if (instance == null) return;
        instance.clearDefaultParams();
    }

    /**
     * 获取客户端本地参数缓存。
     * <p>
     * 返回当前所有客户端参数的副本。
     * </p>
     *
     * @return 包含所有客户端参数的 {@link JSONObject}
     */
    public static JSONObject getClientParams() {
        // Reload and copy both happen under manager.lock, the same lock the single-key lookup
        // takes. The result is a new JSONObject filled by JsonUtils.merge; on JSONException the
        // trace is printed and whatever was merged so far is returned.
        ClientParamsManager manager = ClientParamsManager.getInstance();
        synchronized (manager.lock) {
            manager.loadParams();
            JSONObject result = new JSONObject();
            try {
                JsonUtils.merge(manager.params, result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * 根据 key 获取本地客户端参数的值
     */
    public static Object getClientParamValueForKey(String key) {
        ClientParamsManager manager = ClientParamsManager.getInstance();
        // A null key returns null without taking the lock; a missing key also yields null, since
        // opt returns null for absent names.
        if (key == null) {
            return null;
        }
        synchronized (manager.lock) {
            manager.loadParams();
            return manager.params.opt(key);
        }
    }

    /**
     * 异步添加客户端附加参数。
     *
     * @param clientParams 要添加的客户端参数
     */
    public static void addClientParams(JSONObject clientParams) {
        ClientParamsManager manager = ClientParamsManager.getInstance();
        // Null is ignored; otherwise applying the params is left to AddClientParamsTask via the
        // executor.
        if (clientParams == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new AddClientParamsTask(manager, clientParams));
    }

    /**
     * 移除指定 key 的客户端附加参数。
     *
     * @param key 要移除的参数名
     */
    public static void removeClientParam(String key) {
        ClientParamsManager manager = ClientParamsManager.getInstance();
        // A null key is ignored; removal itself is left to RemoveClientParamTask.
        if (key == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new RemoveClientParamTask(manager, key));
    }

    /**
     * 累加数值类客户端参数。
     * <p>
     * 在给定 key 对应的本地值基础上累加增量；key 为 null 或增量为 0 时不做处理。
     * </p>
     *
     * <h3>示例</h3>
     * <pre>
     * // 记录用户游戏时长
     * TDRemoteConfig.accumulateNum("totalPlayTime", 5.0);
     * // 记录累计金币
     * TDRemoteConfig.accumulateNum("totalCoin", 100.0);
     * </pre>
     */
    public static void accumulateNum(String key, double num) {
        ClientParamsManager manager = ClientParamsManager.getInstance();
        // Zero increments are dropped before queueing, and -0.0 compares equal to 0.0 so it is
        // dropped too; accumulateNum("coin", 0.0) queues nothing while 2.5 queues an
        // AccumulateNumTask.
        if (key != null && num != 0.0) {
            TaskExecutor.getInstance().execute(new AccumulateNumTask(manager, key, num));
        }
    }

    /**
     * 配置拉取成功回调监听器
     *
     * <h3>使用示例</h3>
     * <pre>
     * TDRemoteConfig.addConfigFetchListener(new TDRemoteConfig.OnConfigFetchListener() {
     *     @Override
     *     public void onFetchSuccess(JSONObject newConfig) {
     *     }
     * });
     * </pre>
     */
    public interface OnConfigFetchListener{
        /**
         * @param newConfig 本次刷新到的配置数据
         */
        void onFetchSuccess(JSONObject newConfig);
    }

    /**
     * 添加配置拉取回调
     */
    public static void addConfigFetchListener(OnConfigFetchListener listener){
        // Listeners attach only to the manager for the empty appId and empty template code; there
        // is no overload for another appId or template.
        RemoteConfigCore2 instance = RemoteConfigCore2.getInstance("");
        if (instance == null) return;
        RemoteConfigManager manager = instance.manager.findInstance("");
        if (manager == null || listener == null) return;
        // Adds while synchronized on the listener list itself, so any code iterating it must lock
        // the same list.
        synchronized (manager.listeners) {
            manager.listeners.add(listener);
        }
    }

    /**
     * 控制内部日志输出开关
     * @param enableLog true 开启，false 关闭
     */
    public static void enableLog(boolean enableLog) {
        // A single static flag, so the setting applies to every appId and template at once.
        RemoteConfigLogger.enabled = enableLog;
    }
    /**
     * 获取 SDK 版本号
     */
    public static String getSDKVersion(){
        return "1.2.7";
    }

}
