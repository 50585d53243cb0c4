/*
 * Builds one shared Retrofit client whose OkHttp stack resolves hosts through an HttpDns-backed
 * SmartDns and passes each call through a chain of interceptors. Constructing a helper runs init,
 * which builds the OkHttpClient and Retrofit once for the given base URL. The lazy DNS properties
 * are first touched while that client is built. Callers then get the endpoint interface from
 * getServer or server.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import com.alibaba.sdk.android.httpdns.HttpDns
import com.alibaba.sdk.android.httpdns.HttpDnsService
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.dependencies.retrofit.dns.DnsRetryInterceptor
import com.norvanex.zhunzhun.dependencies.retrofit.dns.SmartDns
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

/** The app's endpoints (declared in unnamed/ApiService.kt), under the name this helper uses. */
typealias RetrofitService = unnamed.ApiService

class RetrofitHelper(base_url: String = Global.BASE_URL) {

    companion object {
        /**
         * SYNCHRONIZED makes racing first callers share one instance, built with the default base
         * URL.
         */
        private val sharedInstance: RetrofitHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitHelper()
        }

        @JvmStatic
        fun getInstance(): RetrofitHelper = sharedInstance
    }

    /**
     * SmartDns wraps httpDns, so reading this forces httpDns to initialize first.
     */
    private val smartDns : SmartDns by lazy {
        SmartDns(httpDns)
    }

    private val httpDns : HttpDnsService by lazy {
        HttpDns.getService(TarotApplication.application, "YOUR_HTTPDNS_ACCOUNT_ID")
    }


    /**
     * Application interceptors run in the order added: common params, then DNS retry, then
     * logging, each with 5-second connect, read and write timeouts.
     */
    private fun getOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .addInterceptor(CommonParamsInterceptor())
            .dns(smartDns)
            .addInterceptor(DnsRetryInterceptor(smartDns))
            .addInterceptor(HttpUtils.LogInterceptor())
            .build()

    lateinit var mRetrofit: Retrofit


    init {
        initRetrofit(base_url)
    }


    private fun initRetrofit(baseUrl: String) {
        mRetrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }


    /**
     * Each call asks Retrofit for a new proxy of the endpoint interface, built on the shared
     * client.
     */
    fun getServer(): RetrofitService = mRetrofit.create(RetrofitService::class.java)

    val server: RetrofitService
        /**
         * The Kotlin getter would compile to getServer(), clashing with the method above, so Java
         * sees it as server().
         */
        @JvmName("server") get() = getServer()

    class RequestInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {

            val request: Request = chain.request().newBuilder()
                .addHeader("X-APP-TYPE", "android")
                .build()

            val response: Response = chain.proceed(request)

            val requestUrl = request.url.toString()
            val requestBody = requestBodyToString(request.body)
            // string() reads and closes the body; a null body yields an empty string.
            val responseData = response.body?.string() ?: ""

            val dateStr = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")

            val log = """
                **************************请求时间**************************:
                $dateStr
                ****************************路径****************************:
                $requestUrl
                ****************************参数****************************:
                $requestBody
                ****************************报文****************************:
                $responseData
                """

            // The original body was consumed above, so it is rebuilt from the read text and the
            // same content type; without this, later readers would get a closed body.
            return response.newBuilder()
                .body(ResponseBody.create(response.body?.contentType(), responseData))
                .build()
        }

        // A null body leaves the buffer empty, giving an empty string; an IOException gives a
        // fixed message instead.
        fun requestBodyToString(requestBody: RequestBody?) = try {
            val buffer = okio.Buffer()
            requestBody?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "requestBodyToString did not work"
        }
    }
}
