/**
 * Stand-in for Aliyun OSS's credentials-from-a-token-server provider
 * (com.alibaba.sdk.android.oss.common.auth): keeps the server URL; the stand-in upload does not sign
 * requests, so the token server is never asked.
 */
package com.alibaba.sdk.android.oss.common.auth;

public class OSSAuthCredentialsProvider implements OSSCredentialProvider {
    private final String authServerUrl;

    public OSSAuthCredentialsProvider(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }

    public String getAuthServerUrl() {
        return authServerUrl;
    }
}
