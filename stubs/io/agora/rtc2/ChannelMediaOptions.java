/**
 * Stand-in for Agora RTC's per-join channel options (io.agora.rtc2): null means "not set".
 */
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer clientRoleType;
    public Integer channelProfile;
    public Boolean publishMicrophoneTrack;
    public Boolean autoSubscribeAudio;
}
