/*
 * Resolves base URLs for the SDK's server areas through a GetHost strategy held in a static field.
 * ReleaseHost builds paths on the mutable sdkHost and DebugHost on a fixed debug gateway, and both
 * return the shared ads and attribution hosts. Each Retrofit getter asks the current strategy for
 * a URL and builds a new Retrofit with the Gson converter and no explicit client. Most setters
 * write a field and then switch to ReleaseHost, so they end debug mode. Analytics URLs skip the
 * strategy and read analyzeHost and analyzeFlow directly.
 */
package com.valderia.core.network;

import retrofit2.Retrofit;
import com.valderia.core.network.retrofit2.converter.gson.GsonConverterFactory;
import com.valderia.core.utils.LogUtil;

/**
 * Util: 获取网络域名等信息
 */
@Deprecated
public class UrlManager {

    /**
     * Prefix for the log lines written when the strategy changes.
     */
    private final static String TAG = UrlManager.class.getName();
    // ---------------------------------------域名地址 start-------------------------------------

    // 线上环境 -------------------------------
    //主机域名
    private static String sdkHost = "https://sdk-api.example";


    // 广告动作上传地址
    private static String adsHost = "https://ads.example";

    //重定向域名
    private static String attReleaseHost = "https://attribution.example";

    /**
     * Read only by ReleaseHost; DebugHost returns customerDebugHost instead.
     */
    private static String customerHost = "https://customer.example";


    // ---------------------------------------域名地址 end-------------------------------------

    // ---------------------------------------域名 debug start---------------------------------
    // Debug 环境的域名 此处为debug 才使用，否则无效
    private final static String DEBUG_HOST = "https://debug-gateway.example";

    private final static String customerDebugHost = "https://customer-test.example";


    private final static String adsDebugHost = "https://ads-test.example";


    /**
     * Replaced as a whole by reSetHost. The strategies hold no state of their own and read the
     * static fields at call time, so ReleaseHost sees a new sdkHost even without being recreated.
     */
    private static UrlManager.GetHost hostContainer;


    // 性能统计 域名以及 event 属性
    private static String analyzeFlow = "light_client_log";// 默认值
    private static String analyzeHost = "https://analytics-log.example";// 默认值


    static {
        LogUtil.e(TAG+"---Use ReleaseHost");
        // Loading the class starts in release mode and logs this at error level.
        hostContainer = new ReleaseHost();
    }

    /**
     * 重置 HOST
     *
     * @param isDebug 是否是 Debug 环境
     */
    public static void reSetHost(boolean isDebug) {
        // Creates a new strategy object on every call.
        if (isDebug) {
            LogUtil.e(TAG+"---Use DebugHost");
            hostContainer = new DebugHost();
        } else {
            LogUtil.e(TAG+"---Use ReleaseHost");
            hostContainer = new ReleaseHost();
        }
    }

    /**
     * 服务器地址重定向
     * @param ATThost 重定向域名
     */
    public static void setATTHost(String ATThost){
        // Both strategies already read attReleaseHost, but the call to reSetHost(false) also ends
        // debug mode; after reSetHost(true), setATTHost makes getAccountRetrofit use sdkHost +
        // "/account/" again.
        attReleaseHost = ATThost;
        reSetHost(false);
    }

    /**
     * 设置广告HOST
     *
     * @param host 广告域名
     */
    public static void setAdsHost(String host) {
        adsHost = host;
        reSetHost(false);
    }

    /**
     * 设置性能统计 HOST
     * @param host 性能统计域名
     */
    public static void setAnalyzeHost(String host) {
        // Also switches to release mode, even though analytics URLs never go through the strategy.
        analyzeHost = host;
        reSetHost(false);
    }


    /**
     * 设置 Sdk Server -> SDK 服务器 Host
     *
     * @param host SDK 服务器域名
     */
    public static void setSdkHost(String host) {
        sdkHost = host;
        reSetHost(false);
    }


    /**
     * AccountRetrofit 控件
     */
    public static Retrofit getAccountRetrofit() {
        // Each call builds a new Retrofit, and Retrofit without a client set creates its own
        // OkHttpClient.
        return new Retrofit
                .Builder()
                .baseUrl(UrlManager.getHost().getAccountHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 防沉迷 HOST
     */
    public static Retrofit getAddictionHost() {
        return new Retrofit
                .Builder()
                .baseUrl(UrlManager.getHost().getAddictionHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    /**
     * Retrofit 控件
     */
    public static Retrofit getAdsRetrofit() {
        return new Retrofit
                .Builder()
                .baseUrl(UrlManager.getHost().getAdsHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Retrofit 控件
     */
    public static Retrofit getAnalysisRetrofit() {
        // Uses analyzeHost directly, so the debug or release choice has no effect here.
        return new Retrofit
                .Builder()
                .baseUrl(UrlManager.getAnalyzeHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * getAttribute 重定向用
     */
    public static Retrofit getAttribute() {
        return new Retrofit
                .Builder()
                .baseUrl(UrlManager.getHost().getAttribute())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * ConfigRetrofit 控件
     */
    public static Retrofit getConfigRetrofit() {
        return new Retrofit
                .Builder()
                .baseUrl(UrlManager.getHost().getConfigHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Retrofit 控件
     */
    public static Retrofit getCustomerHost2() {
        // Returns the customer host from the current strategy, with no path added.
        return new Retrofit
                .Builder()
                .baseUrl(UrlManager.getHost().getCustomerHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    /**
     * Retrofit 控件
     * 普通接口
     */
    public static Retrofit getOriginRetrofit() {
        return new Retrofit
                .Builder()
                .baseUrl(UrlManager.getHost().getHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * PurchaseRetrofit 控件
     * 支付
     */
    public static Retrofit getPurchaseRetrofit() {
        return new Retrofit
                .Builder()
                .baseUrl(UrlManager.getHost().getPurchaseHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * RankQueryRetrofit 控件
     */
    public static Retrofit getRankQueryRetrofit() {
        return new Retrofit
                .Builder()
                .baseUrl(UrlManager.getHost().getRankQuery())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 实名验证 HOST
     */
    public static Retrofit getRealNameHost() {
        return new Retrofit
                .Builder()
                .baseUrl(UrlManager.getHost().getRealnameHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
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

    private static GetHost getHost() {
        return hostContainer;
    }

    /**
     * Unlike the other setters, it does not call reSetHost, so debug mode stays on.
     */
    public static void setAnalyzeFlow(String flow) {
        analyzeFlow = flow;
    }

    /**
     * 测试环境 域名记录
     */
    public static class DebugHost implements GetHost {

        /**
         * Private, so only UrlManager can create this strategy.
         */
        private DebugHost() {
        }

        @Override
        public String getAccountHost() {
            return DEBUG_HOST + "/account/";
        }

        @Override
        public String getAddictionHost() {
            // Same URL as getRealnameHost below; ReleaseHost also maps both to
            // "/addictionPrevent/".
            return DEBUG_HOST + "/addictionPrevent/";
        }

        @Override
        public String getAdsHost() {
            // Returns the live shared ads host, the same value ReleaseHost returns.
            return adsHost;
        }

        @Override
        public String getAttribute() {
            return attReleaseHost;
        }

        @Override
        public String getConfigHost() {
            return DEBUG_HOST + "/config/";
        }

        @Override
        public String getCustomerHost() {
            // The one debug URL here that does not build on DEBUG_HOST.
            return customerDebugHost;
        }

        @Override
        public String getHost() {
            return DEBUG_HOST + "/";
        }

        @Override
        public String getPurchaseHost() {
            return DEBUG_HOST + "/pay/";
        }

        @Override
        public String getRankQuery() {
            return DEBUG_HOST + "/rank/";
        }

        @Override
        public String getRealnameHost() {
            return DEBUG_HOST + "/addictionPrevent/";
        }

    }

    /**
     * 正式环境 域名记录
     */
    public static class ReleaseHost implements GetHost {

        private ReleaseHost() {
        }

        @Override
        public String getAccountHost() {
            return sdkHost + "/account/";
        }

        @Override
        public String getAddictionHost() {
            return sdkHost + "/addictionPrevent/";
        }

        @Override
        public String getAdsHost() {
            return adsHost;
        }

        @Override
        public String getAttribute() {
            return attReleaseHost;
        }

        @Override
        public String getConfigHost() {
            return sdkHost + "/config/";
        }

        @Override
        public String getCustomerHost() {
            return customerHost;
        }

        @Override
        public String getHost() {

            // Root of the SDK host, used by getOriginRetrofit for plain endpoints.
            return sdkHost + "/";
        }

        @Override
        public String getPurchaseHost() {
            return sdkHost + "/pay/";
        }

        @Override
        public String getRankQuery() {
            return sdkHost + "/rank/";
        }

        @Override
        public String getRealnameHost() {
            return sdkHost + "/addictionPrevent/";
        }

    }

    /**
     * 域名接口
     */
    public interface GetHost {

        /**
         * Each method returns a full base URL for Retrofit; the ones that carry a path end in "/".
         */
        String getAccountHost();

        String getAddictionHost();

        String getAdsHost();

        String getAttribute();

        String getConfigHost();

        String getCustomerHost();

        String getHost();

        String getPurchaseHost();

        String getRankQuery();

        String getRealnameHost();
    }

}
