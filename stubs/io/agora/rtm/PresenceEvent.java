/**
 * Stand-in for Agora RTM 2.x's presence event (io.agora.rtm): someone joined or left a channel.
 */
package io.agora.rtm;

public class PresenceEvent {
    private final RtmConstants.RtmPresenceEventType eventType;
    private final RtmConstants.RtmChannelType channelType;
    private final String channelName;
    private final String publisherId;
    private final long timestamp;

    public PresenceEvent(RtmConstants.RtmPresenceEventType eventType, RtmConstants.RtmChannelType channelType,
                         String channelName, String publisherId, long timestamp) {
        this.eventType = eventType;
        this.channelType = channelType;
        this.channelName = channelName;
        this.publisherId = publisherId;
        this.timestamp = timestamp;
    }

    public RtmConstants.RtmPresenceEventType getEventType() {
        return eventType;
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

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "PresenceEvent{type=" + eventType + ", channel='" + channelName + "', publisher='" + publisherId + "'}";
    }
}
