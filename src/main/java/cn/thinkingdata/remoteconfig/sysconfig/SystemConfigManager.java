/*
 * Holds per-app feature switches parsed from JSON and answers whether a feature is stopped for an
 * app and version. loadLocalConfig parses the cached JSON for an app and then requests fresh JSON.
 * The request's callback caches the reply and parses it through parseRemoteConfig. All reads and
 * writes of the shared item list happen under configLock.
 */
package cn.thinkingdata.remoteconfig.sysconfig;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.thinkingdata.core.network.Request;
import cn.thinkingdata.core.network.TEHttpClient;
import cn.thinkingdata.remoteconfig.utils.ConfigPreferences;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemConfigManager {
    /**
     * volatile and the second null check inside the class lock make racing first calls share one
     * instance.
     */
    private static volatile SystemConfigManager instance = null;
    private final Object configLock;
    private final List<SystemConfigItem> systemConfigs;

    private SystemConfigManager() {
        this.configLock = new Object();
        this.systemConfigs = new ArrayList();
    }

    public static SystemConfigManager getInstance() {
        if (instance == null) {
            synchronized(SystemConfigManager.class) {
                if (instance == null) {
                    instance = new SystemConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * Scans for the first item with the same app id and key, and returns false if none matches. A
     * matching item stops the feature when disabled is set, or when its version list contains the
     * given version. For example, list ["1.0"] gives true for "1.0" and false for "1.1".
     */
    private boolean isStop(String appid, String key, String version) {
        synchronized(this.configLock) {
            Iterator iterator = this.systemConfigs.iterator();

            SystemConfigItem systemConfig;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                systemConfig = (SystemConfigItem)iterator.next();
            } while(!TextUtils.equals(appid, systemConfig.appId) || !TextUtils.equals(key, systemConfig.key));

            if (systemConfig.disabled) {
                return true;
            } else {
                return systemConfig.disabledVersionList != null && systemConfig.disabledVersionList.contains(version);
            }
        }
    }

    /**
     * Each top-level key whose value is a JSON object becomes one item, and other values are
     * skipped. An item replaces any earlier entry for the same app id and key, and other entries
     * stay. Malformed JSON fails in the constructor and adds nothing.
     */
    private void parseSystemConfig(String appid, String jsonReadme) {
        try {
            JSONObject jsonObject = new JSONObject(jsonReadme);
            Iterator keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                JSONObject jsonValue = jsonObject.optJSONObject(key);
                if (jsonValue != null) {
                    SystemConfigItem item = new SystemConfigItem();
                    item.appId = appid;
                    item.key = key;
                    item.disabled = jsonValue.optBoolean("disabled");
                    JSONArray jsonVersions = jsonValue.optJSONArray("disabled_version_list");
                    // Without the array the list stays null, which isStop treats as no disabled
                    // versions.
                    if (jsonVersions != null) {
                        item.disabledVersionList = new ArrayList<String>();
                        for (int i = 0; i < jsonVersions.length(); ++i) {
                            item.disabledVersionList.add(jsonVersions.optString(i));
                        }
                    }

                    // Removal and insertion share one lock block, so isStop never sees the key
                    // missing between the two steps.
                    synchronized (this.configLock) {
                        Iterator<SystemConfigItem> old = this.systemConfigs.iterator();
                        while (old.hasNext()) {
                            SystemConfigItem existing = old.next();
                            if (existing != null && TextUtils.equals(existing.appId, appid)
                                    && TextUtils.equals(existing.key, key)) {
                                old.remove();
                            }
                        }
                        this.systemConfigs.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public boolean isFindAppIdConfig(String appid) {
        synchronized (this.configLock) {
            Iterator iterator = this.systemConfigs.iterator();

            SystemConfigItem item;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                item = (SystemConfigItem) iterator.next();
            } while (item == null || !TextUtils.equals(item.appId, appid));

            return true;
        }
    }

    /**
     * Runs only while no item exists for the app. The cached text defaults to {} when the key or
     * the preferences object is missing. If that text yields no items, the next call loads again
     * and sends another request. Once items from the cache or a finished fetch exist, later calls
     * return at once.
     */
    public void loadLocalConfig(String appId, String serverUrl) {
        if (!this.isFindAppIdConfig(appId)) {
            ConfigPreferences prefs = ConfigPreferences.getInstance();
            String top = "td_system_config_" + appId;
            SharedPreferences sharedPreferences = prefs.sharedPreferences;
            String jsonReadme = sharedPreferences != null ? sharedPreferences.getString(top, "{}") : "{}";
            this.parseSystemConfig(appId, jsonReadme);
            this.loadRemoteSystemConfig(appId, serverUrl);
        }
    }

    public void loadRemoteSystemConfig(String appid, String serverUrl) {
        // Only the scheme, host and an explicit port are kept. The path and query of serverUrl are
        // dropped, and the fixed config path and app id query are appended.
        if (serverUrl != null) {
            try {
                URL okUrl = new URL(serverUrl);
                StringBuilder paramBuilder = new StringBuilder();
                paramBuilder.append(okUrl.getProtocol());
                paramBuilder.append("://");
                paramBuilder.append(okUrl.getHost());
                if (okUrl.getPort() > 0) {
                    paramBuilder.append(":");
                    paramBuilder.append(okUrl.getPort());
                }
                String baseUrl = paramBuilder.toString();
                String url = baseUrl + "/v1/remote-config/config?appid=" + appid;
                TEHttpClient client = new TEHttpClient.Builder().build();
                Request request = new Request.Builder().url(url).get().build();
                SystemConfigCallback callback = new SystemConfigCallback(this, appid);
                // The callback caches and parses the reply. A malformed serverUrl makes new URL
                // throw, and because the catch is empty, no request is sent.
                client.newCall(request).enqueue(callback);
            } catch (Exception err) {

            }
        }
    }

    /**
     * Static entry that lets SystemConfigCallback reach the private parser.
     */
    public static void parseRemoteConfig(SystemConfigManager manager, String appid, String json) {
        manager.parseSystemConfig(appid, json);
    }

    /**
     * Checks the rcc_client item against a fixed version string instead of one supplied by the
     * caller.
     */
    public boolean isRCCStop(String appid) {
        return this.isStop(appid, "rcc_client", "1.2.7");
    }

    /**
     * Returns true when the rcc_client switch is stopped, or when the strategy_client item is
     * stopped for the given version. The strategy check is skipped once rcc is stopped.
     */
    public boolean isStrategyStop(String appid, String version) {
        if (!this.isRCCStop(appid) && !this.isStop(appid, "strategy_client", version)) {
            return false;
        }

        return true;
    }

}
