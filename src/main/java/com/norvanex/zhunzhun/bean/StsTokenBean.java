/*
 * Holds one set of temporary storage credentials as four strings, passed on as received with no
 * checks here.
 */
package com.norvanex.zhunzhun.bean;

/**
 * Reply of getStsToken: temporary OSS credentials.
 */
public class StsTokenBean extends BaseResponse<StsTokenBean.DataBean> {
    public static class DataBean {
        private String accessKeyId;
        private String accessKeySecret;
        /**
         * Goes with the key id and secret; temporary credentials of this kind are used as a set of
         * all three.
         */
        private String securityToken;
        /**
         * Kept as text and not parsed; code that decides when to renew the credentials must parse
         * this string itself.
         */
        private String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        public String getExpiration() {
            return expiration;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

    }
}
