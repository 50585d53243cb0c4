/**
 * Stand-in for Alibaba Cloud HTTPDNS (com.alibaba.sdk.android.httpdns). The HTTPDNS servers can't be
 * reached, so a lookup asks the platform resolver (java.net.InetAddress) and sorts the answers into
 * IPv4 and IPv6 as requested; an unknown host gives empty arrays. Services are kept per account id.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.log.HttpDnsLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpDns {
    private static final Map<String, InitConfig> configs = new ConcurrentHashMap<>();
    private static final Map<String, HttpDnsService> services = new ConcurrentHashMap<>();

    private HttpDns() {
    }

    public static void init(String accountId, InitConfig config) {
        if (accountId != null && config != null) {
            configs.put(accountId, config);
        }
    }

    public static InitConfig getConfig(String accountId) {
        return accountId == null ? null : configs.get(accountId);
    }

    public static HttpDnsService getService(Context context, String accountId) {
        String key = accountId == null ? "" : accountId;
        HttpDnsService service = services.get(key);
        if (service == null) {
            service = new Resolver();
            HttpDnsService prev = ((ConcurrentHashMap<String, HttpDnsService>) services).putIfAbsent(key, service);
            if (prev != null) service = prev;
        }
        return service;
    }

    private static final class Resolver implements HttpDnsService {
        @Override
        public HTTPDNSResult getHttpDnsResultForHostSync(String host, RequestIpType type) {
            List<String> v4 = new ArrayList<>();
            List<String> v6 = new ArrayList<>();
            if (host != null && !host.isEmpty()) {
                try {
                    for (InetAddress a : InetAddress.getAllByName(host)) {
                        if (a instanceof Inet4Address && type != RequestIpType.v6) {
                            v4.add(a.getHostAddress());
                        } else if (a instanceof Inet6Address && type != RequestIpType.v4) {
                            v6.add(a.getHostAddress());
                        }
                    }
                } catch (UnknownHostException | SecurityException ignored) {
                    // nothing found
                }
            }
            HTTPDNSResult result = new HTTPDNSResult(host, v4.toArray(new String[0]), v6.toArray(new String[0]));
            HttpDnsLog.d("lookup " + result);
            return result;
        }
    }
}
