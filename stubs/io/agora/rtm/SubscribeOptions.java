/**
 * Stand-in for Agora RTM 2.x's subscribe options (io.agora.rtm).
 */
package io.agora.rtm;

/**
 * Lacks the withMetadata and withLock flags of Agora's 2.x SubscribeOptions.
 */
public class SubscribeOptions {
    private boolean withMessage = true;
    private boolean withPresence = true;

    public SubscribeOptions() {
    }

    public SubscribeOptions(boolean withMessage, boolean withPresence) {
        this.withMessage = withMessage;
        this.withPresence = withPresence;
    }

    public boolean getWithMessage() {
        return withMessage;
    }

    public void setWithMessage(boolean withMessage) {
        this.withMessage = withMessage;
    }

    public boolean getWithPresence() {
        return withPresence;
    }

    public void setWithPresence(boolean withPresence) {
        this.withPresence = withPresence;
    }
}
