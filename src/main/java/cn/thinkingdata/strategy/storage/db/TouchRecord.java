package cn.thinkingdata.strategy.storage.db;

/**
 * The key of the channel touches counted in t_channel_trigger: app, push id and channel.
 */
public final class TouchRecord {
    public final String appId;
    public final String pushId;
    public final String channelId;

    public TouchRecord(String appId, String pushId, String channelId) {
        this.appId = appId;
        this.pushId = pushId;
        this.channelId = channelId;
    }
}
