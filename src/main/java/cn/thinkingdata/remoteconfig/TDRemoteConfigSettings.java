package cn.thinkingdata.remoteconfig;

import cn.thinkingdata.remoteconfig.core.RemoteConfigSettingsBase;

import org.json.JSONObject;

/**
 * 控制台远程配置 SDK 配置对象
 * <p>
 * appId and serverUrl are required. templateCode defaults to "default" (the template that an
 * empty templateCode finds) and mode to NORMAL. customFetchParams are added to every fetch of this
 * template.
 * </p>
 */
public class TDRemoteConfigSettings extends RemoteConfigSettingsBase {

    /**
     * 运行模式: NORMAL fetches from /v1/remote-config/get, DEBUG from /v1/remote-config/debug.
     */
    public enum TDRemoteConfigMode {
        NORMAL,
        DEBUG
    }

    /**
     * 自定义拉取参数
     */
    public JSONObject customFetchParams;

    public TDRemoteConfigSettings() {
        this.templateCode = "default";
        this.mode = TDRemoteConfigMode.NORMAL;
    }

    public JSONObject getCustomFetchParams() {
        return customFetchParams;
    }
}
