/**
 * Stand-in for Agora RTM's message (io.agora.rtm), covering both API generations the app uses:
 * 1.x peer messages (getText) and 2.x channel messages (getType/getData, the data being a String
 * or byte[]).
 */
package io.agora.rtm;

public class RtmMessage {
    private String text;
    private Object data;
    private RtmConstants.RtmMessageType type = RtmConstants.RtmMessageType.STRING;
    private long serverReceivedTs;
    private boolean offlineMessage;

    public RtmMessage() {
        this("");
    }

    public RtmMessage(String text) {
        setText(text);
    }

    public RtmMessage(byte[] data) {
        this.data = data;
        this.text = "";
        this.type = RtmConstants.RtmMessageType.BINARY;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        this.data = this.text;
        this.type = RtmConstants.RtmMessageType.STRING;
    }

    public Object getData() {
        return data;
    }

    public RtmConstants.RtmMessageType getType() {
        return type;
    }

    public long getServerReceivedTs() {
        return serverReceivedTs;
    }

    void setServerReceivedTs(long ts) {
        this.serverReceivedTs = ts;
    }

    public boolean isOfflineMessage() {
        return offlineMessage;
    }

    void setOfflineMessage(boolean offline) {
        this.offlineMessage = offline;
    }

    @Override
    public String toString() {
        return "RtmMessage{type=" + type + ", text='" + text + "'}";
    }
}
