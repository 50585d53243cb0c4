package cn.thinkingdata.remoteconfig.utils;

import android.util.Pair;

import cn.thinkingdata.core.router.TRouter;
import cn.thinkingdata.core.router.provider.IAnalyticsProvider;

import org.json.JSONObject;

/**
 * Access to the analytics SDK through the core router.
 */
public final class SdkUtils {

    private SdkUtils() {
    }

    /**
     * The analytics SDK's provider, or null when no analytics SDK answers.
     */
    public static IAnalyticsProvider getAnalyticsProvider() {
        try {
            Object provider = TRouter.getInstance().build("/thinkingdata/analytic/provider").navigation();
            return provider instanceof IAnalyticsProvider ? (IAnalyticsProvider) provider : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reports a risk record (e.g. "2": the stored config file was changed from outside) as a
     * te_ops_client_risk_record event of appId.
     */
    public static void reportError(String appId, String riskType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("#ops_risk_type", riskType);
            TRouter.getInstance().build("/thinkingdata/analytic")
                    .withAction("track")
                    .withString("eventName", "te_ops_client_risk_record")
                    .withString("appId", appId)
                    .withInt("from", 3)
                    .withObject("properties", properties)
                    .withInt("trackDebugType", 0)
                    .navigation();
        } catch (Exception ignored) {
        }
    }

    /**
     * The analytics SDK's current time in ms, or the device time without one.
     */
    public static long getTimestamp() {
        IAnalyticsProvider provider = getAnalyticsProvider();
        if (provider != null) {
            Pair<Long, Boolean> time = provider.getCurrentTimeStamp();
            if (time != null && time.first != null) {
                return time.first;
            }
        }
        return System.currentTimeMillis();
    }
}
