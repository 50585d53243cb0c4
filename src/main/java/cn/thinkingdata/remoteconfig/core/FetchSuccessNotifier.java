/*
 * Delivers a successful fetch result to every OnConfigFetchListener registered on one
 * RemoteConfigManager when run.
 */
package cn.thinkingdata.remoteconfig.core;

import cn.thinkingdata.remoteconfig.TDRemoteConfig;

import org.json.JSONObject;

public final class FetchSuccessNotifier implements Runnable {

    public final JSONObject data;

    public final RemoteConfigManager config;

    public FetchSuccessNotifier(RemoteConfigManager config, JSONObject data) {
        this.config = config;
        this.data = data;
    }

    @Override
    public void run() {
        // 触发回调
        // trigger callback
        synchronized (config.listeners) {
            for (TDRemoteConfig.OnConfigFetchListener listener : config.listeners) {
                listener.onFetchSuccess(data);
            }
        }
    }
}
