/**
 * Stand-in for Agora RTM 2.x's message event (io.agora.rtm): what a channel subscriber receives.
 */
package io.agora.rtm;

public class MessageEvent {
    private final RtmConstants.RtmChannelType channelType;
    private final String channelName;
    private final String publisherId;
    private final RtmMessage message;
    private final String customType;
    private final long timestamp;

    public MessageEvent(RtmConstants.RtmChannelType channelType, String channelName, String publisherId,
                        RtmMessage message, String customType, long timestamp) {
        this.channelType = channelType;
        this.channelName = channelName;
        this.publisherId = publisherId;
        this.message = message;
        this.customType = customType == null ? "" : customType;
        this.timestamp = timestamp;
    }

    public RtmConstants.RtmChannelType getChannelType() {
        return channelType;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getPublisherId() {
        return publisherId;
    }

    /** Same as getPublisherId (the app reads both names). */
    public String getPublisher() {
        return publisherId;
    }

    public RtmMessage getMessage() {
        return message;
    }

    public String getCustomType() {
        return customType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "MessageEvent{channel='" + channelName + "', publisher='" + publisherId + "', customType='" + customType
                + "', message=" + message + "}";
    }
}
