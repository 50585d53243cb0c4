/**
 * Stand-in for ByteDance AppLog (Rangers) settings (com.bytedance.applog).
 */
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() { return appId; }
    public String getChannel() { return channel; }
    public int getUriConfig() { return uriConfig; }
    public void setUriConfig(int uriConfig) { this.uriConfig = uriConfig; }
    public boolean isEnablePlay() { return enablePlay; }
    public void setEnablePlay(boolean enablePlay) { this.enablePlay = enablePlay; }
}
