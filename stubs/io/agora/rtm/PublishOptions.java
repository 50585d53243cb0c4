/**
 * Stand-in for Agora RTM 2.x's publish options (io.agora.rtm): channel type and the app's
 * customType tag, which receivers see on MessageEvent.
 */
package io.agora.rtm;

public class PublishOptions {
    private RtmConstants.RtmChannelType channelType = RtmConstants.RtmChannelType.MESSAGE;
    private String customType = "";

    public RtmConstants.RtmChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(RtmConstants.RtmChannelType channelType) {
        this.channelType = channelType;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }
}
