/*
 * Public settings fields shared by subclasses: server URL, mode, appId and template code.
 */
package cn.thinkingdata.remoteconfig.core;

import cn.thinkingdata.remoteconfig.TDRemoteConfigSettings;

public abstract class RemoteConfigSettingsBase {
    public String serverUrl;
    public TDRemoteConfigSettings.TDRemoteConfigMode mode;
    public String appId;
    public String templateCode;
}
