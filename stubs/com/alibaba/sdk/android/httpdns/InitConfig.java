/**
 * Stand-in for Alibaba Cloud HTTPDNS's start settings (com.alibaba.sdk.android.httpdns).
 */
package com.alibaba.sdk.android.httpdns;

public class InitConfig {
    public final Region region;
    public final boolean enableHttps;
    public final int timeoutMillis;
    public final boolean enableCacheIp;
    public final boolean enableExpiredIp;

    private InitConfig(Builder b) {
        this.region = b.region;
        this.enableHttps = b.enableHttps;
        this.timeoutMillis = b.timeoutMillis;
        this.enableCacheIp = b.enableCacheIp;
        this.enableExpiredIp = b.enableExpiredIp;
    }

    public static class Builder {
        private Region region = Region.DEFAULT;
        private boolean enableHttps;
        private int timeoutMillis = 2000;
        private boolean enableCacheIp;
        private boolean enableExpiredIp;

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        public Builder setEnableHttps(boolean enable) {
            this.enableHttps = enable;
            return this;
        }

        public Builder setTimeoutMillis(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setEnableCacheIp(boolean enable) {
            this.enableCacheIp = enable;
            return this;
        }

        public Builder setEnableExpiredIp(boolean enable) {
            this.enableExpiredIp = enable;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
