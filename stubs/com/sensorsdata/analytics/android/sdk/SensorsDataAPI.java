/**
 * Stand-in for the Sensors Analytics SDK entry point (com.sensorsdata.analytics.android.sdk):
 * events, profile values and the login id are kept in memory ({@link #tracked}, {@link #profile},
 * {@link #getSuperProperties()}); nothing is uploaded, flush() only counts. The distinct id is an
 * anonymous UUID until login(id), then the login id. Timed events get "event_duration" (seconds)
 * from trackTimerStart to trackTimerEnd.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorsDataAPI {

    /** One recorded call: type is "track", "track_installation" or "profile_set". */
    public static final class TrackedEvent {
        public final String type;
        public final String event;
        public final JSONObject properties;
        public final long time;

        TrackedEvent(String type, String event, JSONObject properties) {
            this.type = type;
            this.event = event;
            this.properties = properties;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return type + ":" + event + " " + properties;
        }
    }

    public static final List<TrackedEvent> tracked = new CopyOnWriteArrayList<>();
    public static final Map<String, Object> profile = new ConcurrentHashMap<>();

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final String anonymousId = UUID.randomUUID().toString();
    private volatile String loginId;
    private final JSONObject superProperties = new JSONObject();
    private final Map<String, Long> timers = new ConcurrentHashMap<>();
    private volatile int flushCount;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    /** The SDK's start call; the stand-in is always ready, so the options are not used. */
    public static void startWithConfigOptions(Context context, SAConfigOptions saConfigOptions) {
    }

    public String getDistinctId() {
        String id = loginId;
        return id != null ? id : anonymousId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void login(String loginId) {
        if (loginId != null && !loginId.isEmpty()) {
            this.loginId = loginId;
        }
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        tracked.add(new TrackedEvent("track", eventName, merged(properties)));
    }

    public void trackAppInstall(JSONObject properties) {
        tracked.add(new TrackedEvent("track_installation", "$AppInstall", merged(properties)));
    }

    public void trackTimerStart(String eventName) {
        timers.put(eventName, SystemClock.elapsedRealtime());
    }

    public void trackTimerEnd(String eventName, JSONObject properties) {
        JSONObject props = merged(properties);
        Long start = timers.remove(eventName);
        if (start != null) {
            try {
                props.put("event_duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
            } catch (JSONException ignored) {
            }
        }
        tracked.add(new TrackedEvent("track", eventName, props));
    }

    public void profileSet(String property, Object value) {
        if (property == null) {
            return;
        }
        if (value == null) {
            profile.remove(property);
        } else {
            profile.put(property, value);
        }
        JSONObject props = new JSONObject();
        try {
            props.put(property, value);
        } catch (JSONException ignored) {
        }
        tracked.add(new TrackedEvent("profile_set", null, props));
    }

    public void profilePushId(String pushTypeKey, String pushId) {
        profileSet(pushTypeKey, pushId);
    }

    public void registerSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        synchronized (superProperties) {
            copy(properties, superProperties);
        }
    }

    public JSONObject getSuperProperties() {
        synchronized (superProperties) {
            return copy(superProperties, new JSONObject());
        }
    }

    /** The device values the SDK would attach to every event, read from android.os.Build. */
    public JSONObject getPresetProperties() {
        // This stub fills only these seven keys, while the SDK's own preset properties also carry
        // values such as $app_version, $lib_version and the screen width and height.
        JSONObject preset = new JSONObject();
        try {
            preset.put("$lib", "Android");
            preset.put("$os", "Android");
            preset.put("$os_version", Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE);
            preset.put("$manufacturer", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
            preset.put("$brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND);
            preset.put("$model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);
            preset.put("$device_id", anonymousId);
        } catch (JSONException ignored) {
        }
        return preset;
    }

    /** Nothing is sent; the number of calls is kept for tests. */
    public void flush() {
        flushCount++;
    }

    public int getFlushCount() {
        return flushCount;
    }

    private JSONObject merged(JSONObject properties) {
        JSONObject all = getSuperProperties();
        if (properties != null) {
            copy(properties, all);
        }
        return all;
    }

    private static JSONObject copy(JSONObject from, JSONObject to) {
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

    /** Clears what was recorded (tests). */
    public static void resetForTest() {
        tracked.clear();
        profile.clear();
        INSTANCE.loginId = null;
        INSTANCE.timers.clear();
        synchronized (INSTANCE.superProperties) {
            Iterator<String> keys = INSTANCE.superProperties.keys();
            while (keys.hasNext()) {
                keys.next();
                keys.remove();
            }
        }
    }
}
