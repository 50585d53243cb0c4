/*
 * Defers RemoteConfigManager.addCustomFetchParams with the given JSON data until run is called, so
 * the call can be queued as a Runnable.
 */
package cn.thinkingdata.remoteconfig.core;

import org.json.JSONObject;

public final class ConfigApplyTask implements Runnable {

    public final JSONObject data;

    public final RemoteConfigManager config;

    public ConfigApplyTask(RemoteConfigManager config, JSONObject data) {
        this.config = config;
        this.data = data;
    }

    @Override
    public void run() {
        config.addCustomFetchParams(data);
    }
}
