/**
 * Stand-in for the ThinkingData core SDK's router (cn.thinkingdata.core.router): modules reach the
 * analytics SDK by path. Two paths are served, both by the analytics SDK stand-in
 * (cn.thinkingdata.analytics): "/thinkingdata/analytic" with action "track" records an event
 * (eventName, appId, properties, trackDebugType 2 = debug-only), and
 * "/thinkingdata/analytic/provider" returns an {@link IAnalyticsProvider}. Unknown paths return null.
 */
package cn.thinkingdata.core.router;

import android.text.TextUtils;
import android.util.Pair;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import cn.thinkingdata.core.router.provider.IAnalyticsProvider;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public final class TRouter {

    public static final String PATH_ANALYTIC = "/thinkingdata/analytic";
    public static final String PATH_PROVIDER = "/thinkingdata/analytic/provider";

    private static final TRouter INSTANCE = new TRouter();
    private final IAnalyticsProvider provider = new AnalyticsProvider();

    private TRouter() {
    }

    public static TRouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public final class Postcard {
        private final String path;
        private String action;
        private final Map<String, Object> extras = new HashMap<>();

        Postcard(String path) {
            this.path = path;
        }

        public Postcard withAction(String action) {
            this.action = action;
            return this;
        }

        public Postcard withString(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Postcard withInt(String key, int value) {
            extras.put(key, value);
            return this;
        }

        public Postcard withObject(String key, Object value) {
            extras.put(key, value);
            return this;
        }

        public Object navigation() {
            if (PATH_PROVIDER.equals(path)) {
                return provider;
            }
            if (PATH_ANALYTIC.equals(path) && "track".equals(action)) {
                String eventName = (String) extras.get("eventName");
                Object properties = extras.get("properties");
                JSONObject props = properties instanceof JSONObject ? (JSONObject) properties : new JSONObject();
                Object debugType = extras.get("trackDebugType");
                ThinkingAnalyticsSDK sdk = sdk((String) extras.get("appId"));
                if (sdk == null) {
                    TDAnalytics.track(eventName, props);
                } else if (Integer.valueOf(2).equals(debugType)) {
                    sdk.trackWithDebugOnly(eventName, props);
                } else {
                    sdk.track(eventName, props);
                }
                return Boolean.TRUE;
            }
            return null;
        }
    }

    /** The analytics instance of appId; null for an empty appId (the default instance). */
    private static ThinkingAnalyticsSDK sdk(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        return ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(null, appId, null));
    }

    private static final class AnalyticsProvider implements IAnalyticsProvider {
        @Override
        public String getLoginId(String appId) {
            ThinkingAnalyticsSDK sdk = sdk(appId);
            String id = sdk == null ? null : sdk.getLoginId();
            return id == null ? "" : id;
        }

        @Override
        public String getDistinctId(String appId) {
            ThinkingAnalyticsSDK sdk = sdk(appId);
            String id = sdk == null ? TDAnalytics.getDistinctId() : sdk.getDistinctId();
            return id == null ? "" : id;
        }

        @Override
        public Map<String, Object> getAnalyticsProperties(String appId) {
            Map<String, Object> map = new HashMap<>();
            ThinkingAnalyticsSDK sdk = sdk(appId);
            if (sdk != null) {
                JSONObject superProperties = sdk.getSuperProperties();
                for (Iterator<String> it = superProperties.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, superProperties.opt(key));
                }
            }
            TimeZone zone = TimeZone.getDefault();
            map.put("#zone_offset", zone.getOffset(System.currentTimeMillis()) / 3600000.0);
            map.put("#distinct_id", getDistinctId(appId));
            map.put("#account_id", getLoginId(appId));
            return map;
        }

        @Override
        public Pair<Long, Boolean> getCurrentTimeStamp() {
            // no server clock here: the device time, not calibrated
            return new Pair<>(System.currentTimeMillis(), false);
        }
    }
}
