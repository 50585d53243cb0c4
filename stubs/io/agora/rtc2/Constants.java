/**
 * Stand-in for Agora RTC's constants (io.agora.rtc2): the values the app passes and compares.
 */
package io.agora.rtc2;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_RECONNECTING = 4;
    public static final int CONNECTION_STATE_FAILED = 5;

    public static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    public static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;

    public static final int AUDIO_SCENARIO_DEFAULT = 0;
    public static final int AUDIO_SCENARIO_GAME_STREAMING = 3;
    public static final int AUDIO_SCENARIO_CHATROOM = 5;

    public static final int AUDIO_PROFILE_DEFAULT = 0;
    public static final int AUDIO_PROFILE_MUSIC_HIGH_QUALITY_STEREO = 5;

    public static final int ERR_OK = 0;
    public static final int ERR_INVALID_ARGUMENT = 2;
    public static final int ERR_NOT_INITIALIZED = 7;
    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;
    public static final int ERR_LEAVE_CHANNEL_REJECTED = 18;

    public enum AudioScenario {
        DEFAULT(0), GAME_STREAMING(3), CHATROOM(5), CHORUS(7), MEETING(8);

        private final int value;

        AudioScenario(int value) {
            this.value = value;
        }

        public static int getValue(AudioScenario scenario) {
            return scenario == null ? 0 : scenario.value;
        }
    }

    public enum VOICE_AI_TUNER_TYPE {
        VOICE_AI_TUNER_MATURE_MALE, VOICE_AI_TUNER_FRESH_MALE, VOICE_AI_TUNER_ELEGANT_FEMALE,
        VOICE_AI_TUNER_SWEET_FEMALE, VOICE_AI_TUNER_WARM_MALE_SINGING, VOICE_AI_TUNER_GENTLE_FEMALE_SINGING,
        VOICE_AI_TUNER_HUSKY_MALE_SINGING, VOICE_AI_TUNER_WARM_ELEGANT_FEMALE_SINGING,
        VOICE_AI_TUNER_POWERFUL_MALE_SINGING, VOICE_AI_TUNER_DREAMY_FEMALE_SINGING
    }
}
