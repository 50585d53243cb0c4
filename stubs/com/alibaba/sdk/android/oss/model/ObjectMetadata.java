/**
 * Stand-in for Aliyun OSS's object metadata (com.alibaba.sdk.android.oss.model).
 */
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {
    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
