/**
 * Stand-in for Agora RTC's event handler (io.agora.rtc2): the callbacks the app overrides, all
 * empty here, plus the stats/volume holder classes they carry.
 */
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public double voicePitch;
    }

    /**
     * Holds only four of the fields Agora's RtcStats carries; this stub's engine fills just
     * totalDuration and users.
     */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
        public int users;
        public int txBytes;
        public int rxBytes;
    }

    public static class LocalAudioStats {
        public int numChannels;
        public int sentSampleRate;
        public int sentBitrate;
        public int txPacketLossRate;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onClientRoleChanged(int oldRole, int newRole, ClientRoleOptions newRoleOptions) {
    }

    public void onClientRoleChangeFailed(int reason, int currentRole) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onUserInfoUpdated(int uid, UserInfo userInfo) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onAudioMixingStateChanged(int state, int reason) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }
}
