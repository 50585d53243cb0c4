/**
 * Stand-in for the Weibo SDK's OAuth token (com.sina.weibo.sdk.auth): valid while it has an access
 * token and its expiry time (ms) is in the future.
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String uid = "";
    private String accessToken = "";
    private long expiresTime;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public long getExpiresTime() { return expiresTime; }
    public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && expiresTime > System.currentTimeMillis();
    }
}
