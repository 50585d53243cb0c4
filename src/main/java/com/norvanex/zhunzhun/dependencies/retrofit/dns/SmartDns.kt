/*
 * Resolves hostnames for OkHttp by asking the system resolver first and falling back to the
 * HttpDns service only when that throws. Both paths write into a per-hostname cache, but only the
 * fallback reads it. So after a system failure, the last system answer for that host is reused if
 * one exists. DnsRetryInterceptor calls clearCache to force a fresh resolve.
 */
package com.norvanex.zhunzhun.dependencies.retrofit.dns

import android.util.Log
import com.alibaba.sdk.android.httpdns.HTTPDNSResult
import com.alibaba.sdk.android.httpdns.HttpDnsService
import com.alibaba.sdk.android.httpdns.RequestIpType
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap

class SmartDns(private val httpDns: HttpDnsService) : Dns {
    private val TAG = SmartDns::class.java.simpleName
    val cache: ConcurrentHashMap<String, List<InetAddress>> = ConcurrentHashMap()

    private fun getHttpDnsIps(hostname: String): List<InetAddress> {
        //读取本地缓存
        val result: List<InetAddress>?
        result = cache.get(hostname)
        // A cached empty list is not null, so it is returned as is without asking HttpDns or the
        // system resolver.
        if (result != null) {
            return result
        }
        // RequestIpType.both asks the service for both IPv4 and IPv6 addresses.
        val httpDNSResult: HTTPDNSResult = httpDns.getHttpDnsResultForHostSync(hostname, RequestIpType.both)
        var inetAddresses: List<InetAddress> = ArrayList()
        // An address string that InetAddress cannot parse ends both loops, keeping any addresses
        // added before it.
        try {
            if (httpDNSResult.ips != null) {
                for (ip in httpDNSResult.ips) {
                    val address = InetAddress.getByName(ip)
                    (inetAddresses as MutableList<InetAddress>).add(address)
                }
            }
            if (httpDNSResult.ipv6s != null) {
                for (ip in httpDNSResult.ipv6s) {
                    val address = InetAddress.getByName(ip)
                    (inetAddresses as MutableList<InetAddress>).add(address)
                }
            }
        } catch (e: UnknownHostException) {
        }
        Log.d(TAG, "getHttpDnsIps: ${inetAddresses}")
        // The list is cached before the fallback, so an empty HttpDns answer is stored while the
        // system result below is not.
        cache[hostname] = inetAddresses
        // If the system resolver fails again here, its exception leaves lookup and reaches the
        // caller.
        if (inetAddresses.isEmpty()) {
            // If querying HttpDns failed, we use the system DNS to query it
            inetAddresses = Dns.SYSTEM.lookup(hostname)
        }
        return inetAddresses
    }

    override fun lookup(hostname: String): List<InetAddress>{
        Log.d(TAG, "lookup: hostname = $hostname")
        return try {
            val list = Dns.SYSTEM.lookup(hostname)
            cache[hostname] = list
            list
        } catch (e: Exception) {
            Log.d(TAG, "lookup: ${e.message}")
            getHttpDnsIps(hostname)
        }
    }

    fun clearCache(hostname: String) {
        cache.remove(hostname)
    }
}
