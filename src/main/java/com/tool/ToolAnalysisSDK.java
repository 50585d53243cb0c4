/*
 * Wraps the JMData analytics library in static calls. onCreate or initSDK stores a Context.
 * initSDK then checks uploadPath, configures UrlManager, upload batching, request headers and
 * JMData, and sends an sdk_init event describing the device. The event methods add the stored
 * subChannel to the maps they send, and the identifier setters throw until a Context is stored.
 * The init overloads without a Context silently do nothing until onCreate or initSDK has run.
 */
package com.tool;

import android.content.Context;
import android.os.Build;

import com.IPublic;
import com.valderia.core.config.ApplicationContextHolder;
import com.valderia.core.func.analysis.JMConfiguration;
import com.valderia.core.func.analysis.JMData;
import com.valderia.core.network.HeaderManager;
import com.valderia.core.network.UrlManager;
import com.valderia.core.utils.app.SizeUtil;
import com.valderia.core.utils.device.FingerInfo;
import com.valderia.core.utils.device.Puid;
import com.valderia.core.utils.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sdk 对外接口
 */
public class ToolAnalysisSDK implements IPublic {

    /**
     * Set only by initSDK; when non-null, every event this class sends carries it under
     * "subChannel".
     */
    private static String subChannel;
    /**
     * The Context exactly as given to onCreate or initSDK, not its application context; null until
     * one of them runs.
     */
    public static Context mContext;

    /**
     * Guards the identifier setters, which fail with IllegalArgumentException instead of handing a
     * null Context to FingerInfo.
     */
    private static void checkContext() {
        if (mContext == null) {
            throw new IllegalArgumentException("Please invoke ToolAnalysisSDK.onCreate() first.");
        }
    }

    private static void initHeaderInfo(Context mContext, String appKey, String appSecret,
        String puid) {
        // The header manager is keyed with appKey and appSecret joined by an underscore, so key
        // "k" and secret "s" give "k_s".
        HeaderManager.getInstance().init(mContext, appKey + "_" + appSecret);
        HeaderManager.getInstance().putHeader("sdk_version", "1.1.18");
        HeaderManager.getInstance().putHeader("device-id", puid);
        // The idfa header is put only inside FingerInfo's completion callback, not in this
        // method's own flow.
        FingerInfo.getFinger(mContext).complete(mContext, fingerInfo -> {
            HeaderManager.getInstance().putHeader("idfa", fingerInfo.getIdfa());
        });
    }

    private static void innerInit(Context mContext, String distributor, String appkey, String
        appSecret, String analyzeHost, String uploadPath, String puid) {
        /* JM 数据基础参数配置 */
        JMConfiguration jmConfiguration = JMConfiguration.init(appkey, appSecret)
            .setPostUrl(analyzeHost + "/" + uploadPath).setTimeUrl(analyzeHost + "/time")
            .setPostMaskKey("YOUR_POST_MASK_KEY")
            .setPUID(puid);
        // JMData is configured before onEvent below, so sdk_init is posted to analyzeHost + "/" +
        // uploadPath, with analyzeHost + "/time" as the time URL.
        JMData.init(mContext, jmConfiguration);

        Map custom = new HashMap<>();
        custom.put("distributor", distributor); // 记录渠道信息
        // This reads the static subChannel, not a parameter, which is why initSDK assigns that
        // field before calling this method.
        if (subChannel != null) {
            custom.put("subChannel", subChannel);
        }
        custom.put("system_vn", Build.VERSION.RELEASE);
        boolean pad = FingerInfo.getFinger(mContext).isPad(mContext);
        custom.put("device_type", pad ? "Pad" : "Phone");
        // Sizes pass through SizeUtil.bytes2kb. The keys are sent exactly as spelled, including
        // "avaiable", so renaming one changes the reported field.
        custom.put("inner_storage_total_kb",
            SizeUtil.bytes2kb(FingerInfo.getFinger(mContext).getInnerSDcardTotalSize()));
        custom.put("inner_storage_avaiable_kb",
            SizeUtil.bytes2kb(FingerInfo.getFinger(mContext).getInnerSDcardAvailableSize()));
        custom.put("ext_storage_total_kb",
            SizeUtil.bytes2kb(FingerInfo.getFinger(mContext).getExtSDcardTotalSize()));
        custom.put("ext_storage_avaiable_kb",
            SizeUtil.bytes2kb(FingerInfo.getFinger(mContext).getExtSDcardAvailableSize()));
        JMData.onEvent("sdk_init", custom);
    }

    /**
     * 设置自己的 imei 如果有的话 , 没有不用管
     *
     * @param imei
     */
    public static void setImeiData(String imei) {
        // Throws when no Context is stored. The set_imei_success event carries only subChannel,
        // not the IMEI.
        checkContext();
        FingerInfo.getFinger(mContext).setImei(imei);
        Map custom = new HashMap<>();
        if (subChannel != null) {
            custom.put("subChannel", subChannel);
        }
        JMData.onEvent("set_imei_success", custom);
    }

    /**
     * 设置自己的 oaid 如果有的话 , 没有不用管
     *
     * @param oaid
     */
    public static void setOaid(String oaid) {
        checkContext();
        FingerInfo.getFinger(mContext).setOAId(oaid);
    }

    /**
     * 设置自己的用户标识
     *
     * @param uid
     */
    public static void setUid(String uid) {
        checkContext();
        FingerInfo.getFinger(mContext).setCustomUid(uid);
    }

    public static void initSDK(Context mContext, String distributor, String subChannel,
        String appkey, String appSecret) {
        // Defaults are the built-in host, the clientlog/tools_client_log path, at most 20 events
        // per upload and a 10000 ms interval. puid stays null, so the full overload derives one.
        initSDK(mContext, distributor, subChannel, appkey, appSecret, "https://client-log.example",
            "clientlog/tools_client_log", 20, 10000);
    }

    public static void initSDK(Context mContext, String distributor, String subChannel, String
        appkey, String appSecret, String puid) {
        initSDK(mContext, distributor, subChannel, appkey, appSecret, "https://client-log.example",
            "clientlog/tools_client_log", puid, 20, 10000);
    }

    public static void initSDK(Context mContext, String distributor, String subChannel, String
        appkey, String appSecret, int maxCount, long interval) {
        initSDK(mContext, distributor, subChannel, appkey, appSecret, "https://client-log.example",
            "clientlog/tools_client_log", maxCount, interval);
    }

    public static void initSDK(Context mContext, String distributor, String subChannel, String
        appkey, String appSecret, String puid, int maxCount, long interval) {
        initSDK(mContext, distributor, subChannel, appkey, appSecret, "https://client-log.example",
            "clientlog/tools_client_log", puid, maxCount, interval);
    }

    public static void initSDK(Context mContext, String distributor, String subChannel, String
        appkey, String appSecret, String analyzeHost, String uploadPath, int maxCount, long
        interval) {
        initSDK(mContext, distributor, subChannel, appkey, appSecret, analyzeHost, uploadPath, null,
            maxCount, interval);
    }

    /**
     * @param mContext
     * @param distributor    渠道标识
     * @param subChannel     二级渠道标识
     * @param appkey         注册的 appkey
     * @param appSecret      注册的 appSecret
     * @param analyzeHost    服务器部署的 host 地址
     * @param uploadPath     需要上报的日志接口的 path 路径 如：clientlog/flow_name
     * @param puid           用户的唯一性标识
     * @param maxUploadCount 支持批量上报的最大数量
     * @param uploadInterval 上报日志的间隔，单位毫秒
     */
    public static void initSDK(final Context mContext, String distributor, final String
        subChannel, String appkey, String appSecret, String analyzeHost, String uploadPath,
        String puid, int maxUploadCount, long uploadInterval) {
        // uploadPath needs a "/". "clientlog/tools_client_log" gives the flow tools_client_log,
        // "a/b/c" gives b, and "clientlog" alone throws.
        String[] paths = uploadPath.split("/");
        if (paths.length <= 1) {
            throw new IllegalArgumentException(
                "The format of uploadPath is similar to \"clientlog/flow_name\"");
        }
        String analyzeFlow = paths[1];
        UrlManager.setAnalyzeHost(analyzeHost);
        UrlManager.setAnalyzeFlow(analyzeFlow);
        // A puid that StringUtil.isBlank reports blank is replaced by Puid.getPuid on the
        // application context.
        if (StringUtil.isBlank(puid)) {
            puid = Puid.getPuid(mContext.getApplicationContext());
        }
        // 设置上报次数和上报频率
        JMData.setStableUploadMaxCount(maxUploadCount);
        JMData.setStableUploadInterval(uploadInterval);
        // Both fields must be set before innerInit, which reads subChannel for sdk_init. Setting
        // mContext is also what lets the identifier setters pass checkContext afterwards.
        ToolAnalysisSDK.mContext = mContext;
        ToolAnalysisSDK.subChannel = subChannel;
        ApplicationContextHolder.holdContext(mContext);
        // The header and JMData setup get the application context, while mContext and
        // ApplicationContextHolder keep the Context as passed.
        initHeaderInfo(mContext.getApplicationContext(), appkey, appSecret, puid);
        innerInit(mContext.getApplicationContext(), distributor, appkey, appSecret, analyzeHost,
            uploadPath, puid);
    }

    public static void init(String distributor, String subChannel, String appkey, String appSecret,
        String analyzeHost, String uploadPath) {
        // Reuses the stored Context; if none is stored, the call returns without setting anything
        // up or reporting.
        if (mContext == null) {
            return;
        }
        initSDK(mContext, distributor, subChannel, appkey, appSecret, analyzeHost, uploadPath,
            20, 10000);
    }

    public static void init(String distributor, String subChannel, String appkey, String appSecret,
        String analyzeHost, String uploadPath, int maxCount, long interval) {
        if (mContext == null) {
            return;
        }
        initSDK(mContext, distributor, subChannel, appkey, appSecret, analyzeHost, uploadPath,
            maxCount, interval);
    }

    public static void init(String distributor, String subChannel, String appkey, String appSecret) {
        if (mContext == null) {
            return;
        }
        initSDK(mContext, distributor, subChannel, appkey, appSecret);
    }

    /**
     * 添加自定义事件跟踪。将事件的名称、 标签和值发送到每次调用函数时的分析后端。
     *
     * @param eventName 事件
     * @param custom    属性
     */
    public static void logCustomEvent(String eventName, Map custom) {
        // A null map is replaced only when subChannel is set; otherwise null goes to JMData
        // unchanged. A non-null map is the caller's own object, so subChannel is written into it.
        if (subChannel != null) {
            if (custom == null) {
                custom = new HashMap<>();
            }
            custom.put("subChannel", subChannel);
        }
        JMData.onEvent(eventName, custom);
    }

    /**
     * 直接上报日志数据
     *
     * @param eventName 事件
     * @param custom    属性
     */
    public static void logCustomEventInstantly(String eventName, Map custom) {
        // Same subChannel handling as logCustomEvent, but the event goes through
        // JMData.onEventInstantly.
        if (subChannel != null) {
            if (custom == null) {
                custom = new HashMap<>();
            }
            custom.put("subChannel", subChannel);
        }
        JMData.onEventInstantly(eventName, custom);
    }

    /**
     * 广告打点
     */
    public static void logStartPlayAd(String adSource, String adType, String adPlacementId, String
        adUnitId, String AdEntrance, double value) {
        // value is stored as a Double under placementPrice, and the other arguments go in under
        // their parameter names, AdEntrance with its capital A.
        Map custom = new HashMap<>();
        custom.put("adSource", adSource);
        custom.put("adType", adType);
        custom.put("adPlacementId", adPlacementId);
        custom.put("adUnitId", adUnitId);
        custom.put("AdEntrance", AdEntrance);
        custom.put("placementPrice", value);
        if (subChannel != null) {
            custom.put("subChannel", subChannel);
        }
        JMData.onEvent("ToponStartPlayAd", custom);
    }

    /**
     * onResume and onPause forward straight to JMData; neither checks for a stored Context.
     */
    public static void onResume() {
        JMData.onResume();
    }

    public static void onPause() {
        JMData.onPause();
    }

    /**
     * Only stores the Context, for the setters and the Context-free init overloads; no analytics
     * setup happens here.
     */
    public static void onCreate(Context context) {
        ToolAnalysisSDK.mContext = context;
    }

}
