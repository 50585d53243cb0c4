/**
 * Stand-in for Agora RTM 2.x's client configuration (io.agora.rtm): app id, the local user id and
 * the event listener.
 */
package io.agora.rtm;

public class RtmConfig {
    private final String appId;
    private final String userId;
    private final RtmEventListener eventListener;

    private RtmConfig(Builder b) {
        this.appId = b.appId;
        this.userId = b.userId;
        this.eventListener = b.eventListener;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public RtmEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Sets only the listener, while Agora's real RtmConfig.Builder also takes area, logging and
     * other connection settings.
     */
    public static class Builder {
        private final String appId;
        private final String userId;
        private RtmEventListener eventListener;

        public Builder(String appId, String userId) {
            this.appId = appId;
            this.userId = userId;
        }

        public Builder eventListener(RtmEventListener listener) {
            this.eventListener = listener;
            return this;
        }

        public RtmConfig build() {
            return new RtmConfig(this);
        }
    }
}
