/*
 * Retries a request once when it fails at the connection level. Before retrying it drops the
 * host's entry from the SmartDns cache, so the second attempt resolves the host again. Only the
 * failure types accepted by isDnsRelatedFailure trigger the retry; other exceptions pass through
 * unchanged.
 */
package com.norvanex.zhunzhun.dependencies.retrofit.dns

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLPeerUnverifiedException

class DnsRetryInterceptor(private val smartDns: SmartDns) : Interceptor {
    private val TAG = DnsRetryInterceptor::class.java.simpleName

    private fun isDnsRelatedFailure(e: Exception): Boolean {
        return (e is UnknownHostException
                || e is ConnectException
                || e is SocketTimeoutException && e.message?.contains("timed out") ?: false
                || e is SSLPeerUnverifiedException)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host
        var response: Response?
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
           Log.d(TAG, "intercept: error = ${e.message}")
            // A failure in the retry is not caught and reaches the caller, so there is at most one
            // retry per request.
            if (isDnsRelatedFailure(e)) {
                smartDns.clearCache(host)
                // Retry with the original url and scheme, so the host is resolved again
                response = chain.proceed(request)
            } else {
                throw e
            }
        }
        return response
    }
}
