/**
 * Stand-in for Agora RTM 1.x's peer-message options (io.agora.rtm). With enableOfflineMessaging a
 * message to a peer that is not logged in is kept and handed over when that peer logs in.
 */
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
    public boolean enableHistoricalMessaging;
}
