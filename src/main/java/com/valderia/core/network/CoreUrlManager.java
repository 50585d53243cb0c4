/*
 * Holds the analytics host, the analytics flow name and the attribution host as mutable static
 * strings, and builds Retrofit instances against them. All of those instances share one
 * OkHttpClient. The static initializer creates that client, then replaces each compiled-in default
 * with the SDKConfigManager value for its key when that value is not blank, reading
 * ApplicationContextHolder.get() at class load. reSetHost switches between the defaults and the
 * configured values, and the setters overwrite fields directly. The getters read the fields at
 * call time, so they always reflect the most recent write.
 */
package com.valderia.core.network;

import com.valderia.core.config.ApplicationContextHolder;
import com.valderia.core.config.SDKConfigManager;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import com.valderia.core.network.retrofit2.converter.gson.GsonConverterFactory;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.text.StringUtil;

import java.util.concurrent.TimeUnit;

/**
 * Util: 获取网络域名等信息
 */
public class CoreUrlManager {
    // 性能统计 域名以及 event 属性
    private static String analyzeFlow = "light_client_log";// 默认值
    /**
     * Base URL for analytics; getAnalyzePostUrl and getAnalyzeTimeUrl append paths that begin with
     * "/", so a value ending in "/" would produce a double slash in those URLs.
     */
    private static String analyzeHost = "https://analytics-log.example";// 默认值

    //重定向域名
    private static String attReleaseHost = "https://attribution.example";// 默认值
    //网络请求的OKhttpClient
    private static final OkHttpClient okHttpClient;
    /**
     * Kept as a field but used only while the shared client is built below.
     */
    private static final HttpLoggingInterceptor httpLoggerInterceptor;

    static {// Logger
        // Every log line goes through LogUtil.d, and level BODY logs the headers and full bodies
        // of each request and response made through this client.
        httpLoggerInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                LogUtil.d(s);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        // The one client passed to every Retrofit built in this class, so they share its
        // connection pool and its 30 second connect, read and write timeouts;
        // retryOnConnectionFailure lets OkHttp retry a request after a connection failure.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggerInterceptor)
                .build();

        //配置中心下发域名
        if (!StringUtil.isBlank(SDKConfigManager.getInstance()
                .getStringConfig(
                        "analyze_host",
                        ApplicationContextHolder.get())))
            analyzeHost = SDKConfigManager.getInstance()
                    .getStringConfig(
                            "analyze_host",
                            ApplicationContextHolder.get());
        // Each key is looked up twice, once for the blank check and once for the assignment; a
        // blank or missing value leaves the default in place.
        if (!StringUtil.isBlank(SDKConfigManager.getInstance()
                .getStringConfig(
                        "analyze_flow",
                        ApplicationContextHolder.get())))
            analyzeFlow = SDKConfigManager.getInstance()
                    .getStringConfig(
                            "analyze_flow",
                            ApplicationContextHolder.get());
        // The "attribute_host" key feeds attReleaseHost, the host behind getAttribute.
        if (!StringUtil.isBlank(SDKConfigManager.getInstance()
                .getStringConfig(
                        "attribute_host",
                        ApplicationContextHolder.get())))
            attReleaseHost = SDKConfigManager.getInstance()
                    .getStringConfig(
                            "attribute_host",
                            ApplicationContextHolder.get());
    }

    /**
     * Creates a new Retrofit on every call with no caching; Retrofit's baseUrl throws
     * IllegalArgumentException for a URL it cannot parse.
     */
    public static Retrofit getRetrofitFromUrl(String url) {
        return new Retrofit
                .Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }


    /**
     * 重置 HOST
     *
     * @param isDebug 是否是 Debug 环境
     */
    public static void reSetHost(boolean isDebug) {
        // Debug restores the compiled defaults and discards both configured values and any values
        // set through the setters.
        if (isDebug) {
            analyzeHost = "https://analytics-log.example";
            attReleaseHost="https://attribution.example";
            analyzeFlow = "light_client_log";
        } else {
            // Release repeats the lookups from the static initializer; a blank config value keeps
            // the current field, which may be a setter value or a debug default.
            if (!StringUtil.isBlank(SDKConfigManager.getInstance()
                    .getStringConfig(
                            "analyze_host",
                            ApplicationContextHolder.get())))
                analyzeHost = SDKConfigManager.getInstance()
                        .getStringConfig(
                                "analyze_host",
                                ApplicationContextHolder.get());
            if (!StringUtil.isBlank(SDKConfigManager.getInstance()
                    .getStringConfig(
                            "analyze_flow",
                            ApplicationContextHolder.get())))
                analyzeFlow = SDKConfigManager.getInstance()
                        .getStringConfig(
                                "analyze_flow",
                                ApplicationContextHolder.get());
            if (!StringUtil.isBlank(SDKConfigManager.getInstance()
                    .getStringConfig(
                            "attribute_host",
                            ApplicationContextHolder.get())))
                attReleaseHost = SDKConfigManager.getInstance()
                        .getStringConfig(
                                "attribute_host",
                                ApplicationContextHolder.get());
        }
    }

    /**
     * Retrofit 控件
     */
    public static Retrofit getAnalysisRetrofit() {
        // Reads analyzeHost now, so it picks up a later setAnalyzeHost or reSetHost.
        return getRetrofitFromUrl(analyzeHost);
    }

    /**
     * EVENT name 性能分析特有
     */
    public static String getAnalyzeFlow() {
        return analyzeFlow;
    }

    /**
     * HOST 地址 性能分析特有
     */
    public static String getAnalyzeHost() {
        return analyzeHost;
    }

    /**
     * 性能统计 上传地址 性能分析特有
     */
    public static String getAnalyzePostUrl() {
        return analyzeHost + "/clientlog/" + analyzeFlow;
    }

    /**
     * 获取时间 URL
     */
    public static String getAnalyzeTimeUrl() {
        return analyzeHost + "/time";
    }

    //get attribute           重定向域名
    public static Retrofit getAttribute() {
        return getRetrofitFromUrl(attReleaseHost);
    }

    /**
     * Accepts any value without checks; a null or malformed host fails only when getAttribute
     * passes it to Retrofit.
     */
    public static void setATTHost(String host) {
        attReleaseHost = host;
    }

    public static void setAnalyzeFlow(String flow) {
        analyzeFlow = flow;
    }

    /**
     * Changes both getAnalysisRetrofit and the analytics URL strings built from analyzeHost.
     */
    public static void setAnalyzeHost(String host) {
        analyzeHost = host;
    }


}
