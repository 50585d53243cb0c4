/**
 * Stand-in for Aliyun OSS's upload result (com.alibaba.sdk.android.oss.model).
 */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final int statusCode;
    private final String eTag;
    private final String requestId;
    private final String serverCallbackReturnBody;

    public PutObjectResult(int statusCode, String eTag, String requestId, String serverCallbackReturnBody) {
        this.statusCode = statusCode;
        this.eTag = eTag;
        this.requestId = requestId;
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    public int getStatusCode() { return statusCode; }
    public String getETag() { return eTag; }
    public String getRequestId() { return requestId; }
    /** The upload-callback server's answer, or null when the request had no callbackUrl. */
    public String getServerCallbackReturnBody() { return serverCallbackReturnBody; }
}
