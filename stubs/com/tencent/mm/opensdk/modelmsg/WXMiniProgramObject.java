/**
 * Stand-in for the WeChat open SDK's mini-program payload (com.tencent.mm.opensdk.modelmsg).
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public int miniprogramType;
    public String userName;
    public String path;
    public boolean withShareTicket;

    @Override
    public int type() {
        return 36;
    }

    /**
     * Only userName is checked here, whereas the WeChat SDK also requires a non-empty webpageUrl
     * and a miniprogramType from 0 to 2.
     */
    @Override
    public boolean checkArgs() {
        return userName != null && !userName.isEmpty();
    }
}
