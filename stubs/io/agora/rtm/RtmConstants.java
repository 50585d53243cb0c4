/**
 * Stand-in for Agora RTM 2.x constants (io.agora.rtm): channel, presence-event and message types.
 */
package io.agora.rtm;

public class RtmConstants {
    public enum RtmChannelType {
        NONE, MESSAGE, STREAM, USER
    }

    public enum RtmPresenceEventType {
        NONE, SNAPSHOT, INTERVAL, REMOTE_JOIN, REMOTE_LEAVE, REMOTE_TIMEOUT, REMOTE_STATE_CHANGED, ERROR_OUT_OF_SERVICE
    }

    public enum RtmMessageType {
        BINARY, STRING
    }
}
