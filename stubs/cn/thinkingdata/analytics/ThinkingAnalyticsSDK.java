/**
 * Stand-in for the ThinkingData Android SDK instance (cn.thinkingdata.analytics): records what it is
 * given into {@link #tracked} (shared by all instances and by {@link TDAnalytics}) and sends
 * nothing. The distinct id is an anonymous UUID until setDistinctId; login sets the account id.
 */
package cn.thinkingdata.analytics;

import android.content.Context;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThinkingAnalyticsSDK {

    /** One recorded call: type is "track", "user_set" or "user_setOnce". */
    public static final class TrackedEvent {
        public final String appId;
        public final String type;
        public final String event;
        public final JSONObject properties;
        public final long time = System.currentTimeMillis();

        TrackedEvent(String appId, String type, String event, JSONObject properties) {
            this.appId = appId;
            this.type = type;
            this.event = event;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return type + ":" + event + " " + properties;
        }
    }

    public static final List<TrackedEvent> tracked = new CopyOnWriteArrayList<>();
    private static final Map<String, ThinkingAnalyticsSDK> instances = new ConcurrentHashMap<>();

    public final TDConfig mConfig;
    /**
     * The anonymous id is a new random one for each instance in each process, and the account id
     * set by login is held only in memory; the real SDK keeps both stored across app launches.
     */
    private volatile String distinctId = UUID.randomUUID().toString();
    private volatile String accountId;
    private final JSONObject superProperties = new JSONObject();
    private final Map<String, Long> timers = new ConcurrentHashMap<>();
    private volatile int flushCount;

    protected ThinkingAnalyticsSDK(TDConfig config) {
        this.mConfig = config;
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        if (config == null) {
            return null;
        }
        String key = String.valueOf(config.mToken);
        ThinkingAnalyticsSDK sdk = instances.get(key);
        if (sdk == null) {
            synchronized (instances) {
                sdk = instances.get(key);
                if (sdk == null) {
                    sdk = new ThinkingAnalyticsSDK(config);
                    instances.put(key, sdk);
                    cn.thinkingdata.core.receiver.TDAnalyticsObservable.getInstance().onSdkInitReceived(config.mToken);
                }
            }
        }
        return sdk;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return sharedInstance(TDConfig.getInstance(context, appId, serverUrl));
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject props = withSuper(properties);
        Long start = eventName == null ? null : timers.remove(eventName);
        if (start != null) {
            try {
                props.put("#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
            } catch (JSONException ignored) {
            }
        }
        tracked.add(new TrackedEvent(mConfig.mToken, "track", eventName, props));
        // As the real SDK does, each enqueued event is handed to the observers (the strategy module).
        try {
            // Only the type, event name, time, distinct and account ids and the properties with
            // the zone offset are built here; the real SDK also adds its preset device and library
            // properties to each event it enqueues.
            JSONObject data = new JSONObject();
            data.put("#type", "track");
            data.put("#event_name", eventName);
            data.put("#time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.US)
                    .format(new java.util.Date()));
            data.put("#distinct_id", distinctId);
            if (accountId != null) data.put("#account_id", accountId);
            JSONObject withZone = copy(props, new JSONObject());
            withZone.put("#zone_offset", java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0);
            data.put("properties", withZone);
            cn.thinkingdata.core.receiver.TDAnalyticsObservable.getInstance().onDataEnqueued(mConfig.mToken, data);
        } catch (JSONException ignored) {
        }
    }

    /** Used by the project's plugin dispatcher for events replayed automatically. */
    public void autoTrack(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    /** Debug-only events are recorded like others (there is no debug receiver here). */
    public void trackWithDebugOnly(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    public void timeEvent(String eventName) {
        if (eventName != null) {
            timers.put(eventName, SystemClock.elapsedRealtime());
        }
    }

    public void user_set(JSONObject properties) {
        tracked.add(new TrackedEvent(mConfig.mToken, "user_set", null, copy(properties, new JSONObject())));
    }

    public void user_setOnce(JSONObject properties) {
        tracked.add(new TrackedEvent(mConfig.mToken, "user_setOnce", null, copy(properties, new JSONObject())));
    }

    public void login(String accountId) {
        this.accountId = accountId;
        cn.thinkingdata.core.receiver.TDAnalyticsObservable.getInstance().onLoginReceived(accountId, distinctId, mConfig.mToken);
    }

    public void logout() {
        this.accountId = null;
        cn.thinkingdata.core.receiver.TDAnalyticsObservable.getInstance().onLogoutReceived(distinctId, mConfig.mToken);
    }

    public String getLoginId() {
        return accountId;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void identify(String distinctId) {
        if (distinctId != null && !distinctId.isEmpty()) {
            this.distinctId = distinctId;
            cn.thinkingdata.core.receiver.TDAnalyticsObservable.getInstance().onDistinctIdReceived(accountId, distinctId, mConfig.mToken);
        }
    }

    public void setSuperProperties(JSONObject properties) {
        synchronized (superProperties) {
            copy(properties, superProperties);
        }
    }

    public JSONObject getSuperProperties() {
        synchronized (superProperties) {
            return copy(superProperties, new JSONObject());
        }
    }

    /** Nothing is sent; calls are counted. */
    public void flush() {
        flushCount++;
    }

    public int getFlushCount() {
        return flushCount;
    }

    private JSONObject withSuper(JSONObject properties) {
        return copy(properties, getSuperProperties());
    }

    static JSONObject copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return to;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
        return to;
    }
}
