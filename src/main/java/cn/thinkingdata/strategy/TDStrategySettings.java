package cn.thinkingdata.strategy;

/**
 * Strategy SDK settings: the analytics appId and the server URL whose host serves remote config
 * (both required), and the mode (DEBUG fetches from the debug endpoint).
 */
public class TDStrategySettings {

    public String appId;
    public String serverUrl;
    public TDStrategy.TDStrategyMode mode = TDStrategy.TDStrategyMode.NORMAL;

    public TDStrategySettings(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }
}
