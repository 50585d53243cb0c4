/**
 * Stand-in for Agora RTM 1.x's image message (io.agora.rtm).
 */
package io.agora.rtm;

public class RtmImageMessage extends RtmFileMessage {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
