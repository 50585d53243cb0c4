/**
 * Stand-in for Agora RTM 1.x's upload/download progress (io.agora.rtm).
 */
package io.agora.rtm;

public class RtmMediaOperationProgress {
    public long currentSize;
    public long totalSize;
}
