/**
 * Stand-in for Agora RTC's engine (io.agora.rtc2). There is no audio here: nothing is captured,
 * played, mixed or sent. The engine keeps the settings it is given (readable through the getters)
 * and answers joins and leaves with the handler callbacks Agora would send, posted on the main
 * looper:
 * - joinChannelWithUserAccount -> onConnectionStateChanged(CONNECTING, 0), onConnectionStateChanged(
 *   CONNECTED, JOIN_SUCCESS), onJoinChannelSuccess(channel, uid, 0). The uid is a positive number
 *   derived from the account (the same account always gets the same uid).
 * - leaveChannel -> onLeaveChannel(stats with the seconds spent), onConnectionStateChanged(DISCONNECTED, LEAVE).
 * - setClientRole while in a channel -> onClientRoleChanged(old, new, options).
 * Remote users never appear by themselves; a test can make them with simulateUserJoined /
 * simulateUserOffline on {@link #current()}.
 * Return codes follow Agora: 0 ok, negative on error (-2 bad argument, -7 destroyed, -17 already in
 * a channel).
 */
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RtcEngine {
    private static volatile RtcEngine instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RtcEngineConfig config;
    private volatile boolean destroyed;

    private final List<String> parameters = Collections.synchronizedList(new ArrayList<String>());
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int audioProfile = Constants.AUDIO_PROFILE_DEFAULT;
    private int audioScenario;
    private boolean defaultRouteToSpeakerphone;
    private boolean speakerphoneEnabled;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private final Set<Integer> mutedRemoteUids = Collections.synchronizedSet(new HashSet<Integer>());
    private int audioEffectPreset;
    private int voiceBeautifierPreset;
    private Constants.VOICE_AI_TUNER_TYPE voiceAITuner;
    private boolean voiceAITunerEnabled;
    private int volumeIndicationInterval;
    private String audioMixingFile;
    private int audioMixingPublishVolume = 100;
    private String token;
    private String channelName;
    private String userAccount;
    private int localUid;
    private long joinedAt;

    protected RtcEngine(RtcEngineConfig config) {
        this.config = config;
        this.audioScenario = config.mAudioScenario;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null || config.mAppId == null || config.mAppId.isEmpty()) {
            throw new IllegalArgumentException("RtcEngineConfig needs a context and an app id");
        }
        if (instance == null) {
            instance = new RtcEngine(config);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.destroyed = true;
            instance = null;
        }
    }

    /** The live engine, or null (for tests). */
    public static RtcEngine current() {
        return instance;
    }

    private void post(Runnable r) {
        final IRtcEngineEventHandler h = config.mEventHandler;
        if (h != null) {
            MAIN.post(r);
        }
    }

    private IRtcEngineEventHandler handler() {
        return config.mEventHandler;
    }

    public int setParameters(String parameters) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.parameters.add(parameters);
        return 0;
    }

    public int setChannelProfile(int profile) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.channelProfile = profile;
        return 0;
    }

    public int setAudioProfile(int profile) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.audioProfile = profile;
        return 0;
    }

    public int setAudioScenario(int scenario) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.audioScenario = scenario;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.defaultRouteToSpeakerphone = defaultToSpeaker;
        this.speakerphoneEnabled = defaultToSpeaker;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.speakerphoneEnabled = enabled;
        return 0;
    }

    public synchronized int joinChannelWithUserAccount(String token, final String channelName, final String userAccount,
                                                       ChannelMediaOptions options) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        if (channelName == null || channelName.isEmpty() || userAccount == null || userAccount.isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (this.channelName != null) {
            return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        // Only the role and channel profile are taken from the options; publishMicrophoneTrack and
        // autoSubscribeAudio are ignored, unlike Agora, which applies them to the join.
        if (options != null) {
            if (options.clientRoleType != null) clientRole = options.clientRoleType;
            if (options.channelProfile != null) channelProfile = options.channelProfile;
        }
        // The token is stored without any check, so a join never fails on a bad or expired token
        // and onTokenPrivilegeWillExpire is never sent, unlike Agora, which reports an invalid
        // token through a failed connection state.
        this.token = token;
        this.channelName = channelName;
        this.userAccount = userAccount;
        this.localUid = uidFor(userAccount);
        this.joinedAt = SystemClock.elapsedRealtime();
        final int uid = localUid;
        post(() -> {
            IRtcEngineEventHandler h = handler();
            h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, 0);
            h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            h.onJoinChannelSuccess(channelName, uid, 0);
        });
        return 0;
    }

    /** The uid Agora would hand out for an account: positive, the same for the same account. */
    public static int uidFor(String userAccount) {
        int h = userAccount.hashCode() & 0x7fffffff;
        return h == 0 ? 1 : h;
    }

    public synchronized int leaveChannel() {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        if (channelName == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = 1;
        channelName = null;
        userAccount = null;
        localUid = 0;
        post(() -> {
            IRtcEngineEventHandler h = handler();
            h.onLeaveChannel(stats);
            h.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
        });
        return 0;
    }

    public synchronized int setClientRole(final int role, final ClientRoleOptions options) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        final int old = clientRole;
        clientRole = role;
        if (channelName != null && old != role) {
            post(() -> handler().onClientRoleChanged(old, role, options));
        }
        return 0;
    }

    public int setClientRole(int role) {
        return setClientRole(role, null);
    }

    public int renewToken(String token) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        if (token == null || token.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
        this.token = token;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.allRemoteAudioMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        if (muted) mutedRemoteUids.add(uid); else mutedRemoteUids.remove(uid);
        return 0;
    }

    public int setAudioEffectPreset(int preset) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.audioEffectPreset = preset;
        return 0;
    }

    public int setVoiceBeautifierPreset(int preset) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.voiceBeautifierPreset = preset;
        return 0;
    }

    public int enableVoiceAITuner(boolean enabled, Constants.VOICE_AI_TUNER_TYPE type) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.voiceAITunerEnabled = enabled;
        this.voiceAITuner = type;
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        // Only the interval is kept: smooth and reportVad are ignored and onAudioVolumeIndication
        // is never sent, unlike Agora, which reports speaker volumes every interval milliseconds
        // when the interval is positive.
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.volumeIndicationInterval = interval;
        return 0;
    }

    /** No audio is played; the file is only remembered. */
    public int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos) {
        // loopback, cycle and startPos are ignored and no onAudioMixingStateChanged callback
        // follows, unlike Agora, which plays the file and reports its mixing state.
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        if (filePath == null || filePath.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
        this.audioMixingFile = filePath;
        return 0;
    }

    public int stopAudioMixing() {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        this.audioMixingFile = null;
        return 0;
    }

    /** Volume (0..100) of the mixed file as sent to the channel; only remembered. */
    public int adjustAudioMixingPublishVolume(int volume) {
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        if (volume < 0 || volume > 100) return -Constants.ERR_INVALID_ARGUMENT;
        this.audioMixingPublishVolume = volume;
        return 0;
    }

    // ---- for tests: remote users ----

    public void simulateUserJoined(final int uid) {
        post(() -> handler().onUserJoined(uid, 0));
    }

    public void simulateUserOffline(final int uid, final int reason) {
        post(() -> handler().onUserOffline(uid, reason));
    }

    // ---- state, for tests ----

    public String getChannelName() { return channelName; }
    public String getUserAccount() { return userAccount; }
    public int getLocalUid() { return localUid; }
    public String getToken() { return token; }
    public int getClientRole() { return clientRole; }
    public int getChannelProfile() { return channelProfile; }
    public int getAudioProfile() { return audioProfile; }
    public int getAudioScenario() { return audioScenario; }
    public boolean isSpeakerphoneEnabled() { return speakerphoneEnabled; }
    public boolean isDefaultRouteToSpeakerphone() { return defaultRouteToSpeakerphone; }
    public boolean isLocalAudioMuted() { return localAudioMuted; }
    public boolean isAllRemoteAudioMuted() { return allRemoteAudioMuted; }
    public boolean isRemoteAudioMuted(int uid) { return mutedRemoteUids.contains(uid); }
    public int getAudioEffectPreset() { return audioEffectPreset; }
    public int getVoiceBeautifierPreset() { return voiceBeautifierPreset; }
    public boolean isVoiceAITunerEnabled() { return voiceAITunerEnabled; }
    public Constants.VOICE_AI_TUNER_TYPE getVoiceAITuner() { return voiceAITuner; }
    public int getVolumeIndicationInterval() { return volumeIndicationInterval; }
    public String getAudioMixingFile() { return audioMixingFile; }
    public List<String> getParameters() { return new ArrayList<>(parameters); }
    public List<String> getExtensions() { return new ArrayList<>(config.mExtensionList); }
    public boolean isDestroyed() { return destroyed; }
}
