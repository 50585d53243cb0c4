/*
 * Builds a Retrofit client against Global.BASE_URL or a given base URL. The client uses Gson
 * conversion, RxJava2 call adapters and an OkHttpClient with 5-second connect, read and write
 * timeouts, retry on connection failure and HttpUtils.LogInterceptor. The Retrofit instance is
 * built once in the constructor, while server creates a new RetrofitService proxy on each access.
 * The companion holds one lazily created shared instance that uses the default URL.
 * RequestInterceptor adds an X-APP-TYPE header, logs the request and the response, and rebuilds
 * the response around the text it read.
 */
package com.pritevo.tarottalent.http

import android.util.Log
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import java.io.IOException
import java.util.concurrent.TimeUnit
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

/**
 * 工具类，专门用来初始化 Retrofit 实例
 */
class RetrofitHelper(base_url: String = Global.BASE_URL) {

    // 将 Retrofit 实例定义成变量
    lateinit var mRetrofit: Retrofit

    // 在构造器方法中，初始化 Retrofit 实例
    init {
        // 调用自己的方法来初始化 Retrofit 实例
        initRetrofit(base_url)
    }

    // 初始化 Retrofit 的方法
    private fun initRetrofit(base_url: String) {
        val builder = Retrofit.Builder()
        // 设置公共请求地址
        builder.baseUrl(base_url)
        // 设置 OkHttp 框架，手动设置，方便后期要添加自定义的拦截器
        builder.client(getOkHttpClient())
        // 添加数据解析器
        builder.addConverterFactory(GsonConverterFactory.create())
        // 添加 RxJava
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        // 赋值给定义的变量
        mRetrofit = builder.build()
    }

    // 添加自定义拦截器的方法
    private fun getOkHttpClient(): OkHttpClient {
        // 创建客户端构造器
        val builder = OkHttpClient.Builder()
        // Lets OkHttp retry a request after some connection-level failures instead of failing at
        // once.
        builder.retryOnConnectionFailure(true) //错误重连
        // 设置连接超时时间
        builder.connectTimeout(5L, TimeUnit.SECONDS)
        // 设置读取时间
        builder.readTimeout(5L, TimeUnit.SECONDS)
        // 设置写入时间
        builder.writeTimeout(5L, TimeUnit.SECONDS)
        // 添加拦截器
        builder.addInterceptor(HttpUtils.LogInterceptor())
        return builder.build()
    }

    // 对外提供一个方法，用来生成 RetrofitService 的代理类
    val server: RetrofitService
        get() = mRetrofit.create(RetrofitService::class.java)


    /**
     * 请求拦截器
     */
    class RequestInterceptor : Interceptor {

        // Calling string() consumes the original body, so the response is rebuilt with a new body
        // made from the same text; otherwise later readers would find no body, and a missing body
        // becomes "".
        override fun intercept(chain: Interceptor.Chain): Response {
            //新的请求
            val request = chain.request().newBuilder()
                .addHeader("X-APP-TYPE", "android")
                .build()
            val response = chain.proceed(request)
            var responseStr = response.body?.string() ?: ""
            Log.i(
                "Tarot-Android", """
                **************************请求时间**************************:
                ${DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")}
                ****************************路径****************************:
                ${request.url.toString()}
                ****************************参数****************************:
                ${requestBodyToString(request.body)}
                ****************************报文****************************:
                ${responseStr}
                """
            )
            val newBuilder = response.newBuilder()
            return newBuilder.body(
                ResponseBody.create(
                    response.body?.contentType(), responseStr
                )
            ).build()
        }

        // Writes the body into an okio Buffer and decodes it as UTF-8; a null body gives "", and
        // an IOException during the write gives the fixed fallback text instead of throwing.
        fun requestBodyToString(requestBody: RequestBody?): String {
            if (requestBody == null) return ""
            try {
                val bufferedSink = Buffer()
                requestBody?.writeTo(bufferedSink)
                val request = bufferedSink.readUtf8()
                return request
            } catch (e: IOException) {

            }
            return "requestBodyToString did not work"
        }

    }


    companion object {

        /**
         * 延时加载
         */
        private val instance: RetrofitHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Uses the default base URL; the SYNCHRONIZED mode ensures that concurrent first calls
            // still create only one instance.
            RetrofitHelper()
        }

        /**
         * Every call returns that same shared instance.
         */
        fun getInstance(): RetrofitHelper {
            return instance
        }

    }

}
