/**
 * Stand-in for Agora RTM 1.x's file message (io.agora.rtm).
 */
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {
    private String fileName = "";
    private String mediaId = "";
    private long size;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName == null ? "" : fileName;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
