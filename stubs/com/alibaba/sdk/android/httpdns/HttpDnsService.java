/**
 * Stand-in for Alibaba Cloud HTTPDNS's service handle (com.alibaba.sdk.android.httpdns); see HttpDns.
 */
package com.alibaba.sdk.android.httpdns;

public interface HttpDnsService {
    HTTPDNSResult getHttpDnsResultForHostSync(String host, RequestIpType type);
}
