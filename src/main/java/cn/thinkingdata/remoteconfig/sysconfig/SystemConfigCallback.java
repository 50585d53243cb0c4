/*
 * Handles the reply to the system config request. On success it caches the raw response text under
 * a key made from a fixed prefix and the app id, then parses that text into the manager's item
 * list.
 */
package cn.thinkingdata.remoteconfig.sysconfig;

import cn.thinkingdata.core.network.TDNetResponse;
import cn.thinkingdata.core.network.TEHttpCallback;
import cn.thinkingdata.remoteconfig.utils.ConfigPreferences;
import cn.thinkingdata.remoteconfig.utils.RemoteConfigLogger;

public final class SystemConfigCallback extends TEHttpCallback {
    public final SystemConfigManager manager;
    public final String appId;

    public SystemConfigCallback(SystemConfigManager manager, String appId) {
        this.manager = manager;
        this.appId = appId;
    }

    public void onSuccess(TDNetResponse response) {
        if (response != null) {
            String responseData = response.responseData;
            RemoteConfigLogger.debug("Get system config success : " + responseData);
            // loadLocalConfig reads this same key, so a later call there parses the cached text
            // before any new reply arrives.
            ConfigPreferences.getInstance().putString("td_system_config_" + this.appId, responseData);
            SystemConfigManager.parseRemoteConfig(this.manager, this.appId, responseData);
        }

    }

    /**
     * Failures are ignored, leaving any earlier cached text and parsed items in place.
     */
    public void onFailure(int state, String data) {
    }
}
