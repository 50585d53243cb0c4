/*
 * Builds a single shared Retrofit client over OkHttp with Gson conversion and RxJava2 call
 * adapters, and hands out RetrofitService proxies from it. The instance is built lazily behind a
 * lock using the default base URL, and the constructor runs initRetrofit at once, so mRetrofit is
 * ready before any getServer call. RequestInterceptor is a separate nested interceptor. It adds an
 * app-type header, logs the request time, URL, body and response text, then rebuilds the response
 * so that the body it already read can still be read again downstream.
 */
package com.norvanex.zhunzhun.http

import android.util.Log
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import kotlin.LazyThreadSafetyMode
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.RetrofitService
import java.io.IOException
import java.util.concurrent.TimeUnit

class RetrofitHelper(baseUrl: String = Global.BASE_URL) {
    companion object {
        /**
         * SYNCHRONIZED means only one thread builds the client, even when several reach it first
         * at the same time.
         */
        val instance: RetrofitHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitHelper()
        }
    }

    lateinit var mRetrofit: Retrofit

    init {
        initRetrofit(baseUrl)
    }

    private fun initRetrofit(baseUrl: String) {
        val retrofit = Retrofit.Builder().baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        mRetrofit = retrofit
    }

    /**
     * Connect, read and write each time out after 5 seconds, and failed connections are retried;
     * only HttpUtils.LogInterceptor is installed.
     */
    private fun getOkHttpClient(): OkHttpClient{
            return OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(HttpUtils.LogInterceptor())
                .build()
    }

    /**
     * Each call asks Retrofit for a fresh proxy for the service interface.
     */
    fun getServer(): RetrofitService {
        return mRetrofit.create(RetrofitService::class.java)
    }

    class RequestInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val request = original.newBuilder()
                    .addHeader("X-APP-TYPE", "android")
                    .build()
            var response = chain.proceed(request)
            val url = request.url.toString()
            val body = requestBodyToString(request.body)
            // string() reads the whole body and consumes it, so the response is rebuilt below with
            // the same text and content type.
            val responseBody = response.body?.string() ?: ""
            Log.i("Tarot-Android", """
                **************************请求时间**************************:
                ${DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")}
                ****************************路径****************************:
                $url
                ****************************参数****************************:
                $body
                ****************************报文****************************:
                $responseBody
                """)
            //信息重建response
            response = response.newBuilder()
                    .body(
                            ResponseBody.create(response.body?.contentType(), responseBody)
                    )
                    .build()
            return response
        }

        /**
         * Writes the body into an okio Buffer and reads it back as UTF-8. A null body gives "",
         * and an IOException gives a fixed message instead of throwing.
         */
        fun requestBodyToString(request: RequestBody?): String {
            return try {
                val buffer = Buffer()
                if (request != null)
                    request.writeTo(buffer)
                else
                    return ""
                buffer.readUtf8()
            } catch (e: IOException) {
                "requestBodyToString did not work"
            }
        }
    }
}
