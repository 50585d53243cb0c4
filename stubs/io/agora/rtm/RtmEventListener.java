/**
 * Stand-in for Agora RTM 2.x's event listener (io.agora.rtm); every callback is optional.
 */
package io.agora.rtm;

public interface RtmEventListener {
    default void onMessageEvent(MessageEvent event) {
    }

    default void onPresenceEvent(PresenceEvent event) {
    }

    default void onTokenPrivilegeWillExpire(String channelName) {
    }
}
