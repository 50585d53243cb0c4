/**
 * Stand-in for Alibaba Cloud HTTPDNS's lookup answer (com.alibaba.sdk.android.httpdns): the
 * host's IPv4 and IPv6 addresses as text (empty arrays when nothing was found).
 */
package com.alibaba.sdk.android.httpdns;

import java.util.Arrays;

public class HTTPDNSResult {
    private final String host;
    private final String[] ips;
    private final String[] ipv6s;

    public HTTPDNSResult(String host, String[] ips, String[] ipv6s) {
        this.host = host;
        this.ips = ips == null ? new String[0] : ips;
        this.ipv6s = ipv6s == null ? new String[0] : ipv6s;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public String[] getIpv6s() {
        return ipv6s;
    }

    @Override
    public String toString() {
        return "HTTPDNSResult{host='" + host + "', ips=" + Arrays.toString(ips) + ", ipv6s=" + Arrays.toString(ipv6s) + "}";
    }
}
