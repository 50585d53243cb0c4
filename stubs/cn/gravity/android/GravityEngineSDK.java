/**
 * Stand-in for GravityEngine's attribution SDK (cn.gravity.android). The attribution server can't be
 * reached and nothing is sent. initialize answers, on the main looper, as the server does for an
 * install it has no ad click for (an organic user): onSuccess with an empty response object, and the
 * body that would have been sent (client_id, name, channel). After {@link #adClick} (the ad network's
 * side: this device clicked that company's ad) it answers as for an install attributed to that click:
 * the response carries click_company and advertiser_id. Calls are kept in {@link #initializeBodies};
 * enableAutoTrack and calibrateTime only keep their values.
 */
package cn.gravity.android;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GravityEngineSDK {
    public enum AutoTrackEventType {
        APP_START, APP_END, APP_INSTALL, APP_CRASH, APP_VIEW_SCREEN, APP_CLICK
    }

    public static final List<JSONObject> initializeBodies = new CopyOnWriteArrayList<>();
    private static volatile long calibratedTime;
    private static volatile JSONObject attribution = new JSONObject();

    private final GEConfig config;
    private volatile List<AutoTrackEventType> autoTrack = Collections.emptyList();

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        return config == null ? null : new GravityEngineSDK(config);
    }

    public static void calibrateTime(long timestampMs) {
        calibratedTime = timestampMs;
    }

    public static long getCalibratedTime() {
        return calibratedTime;
    }

    /** The ad network's side: this device installed the app from an ad of that company with that advertiser id. */
    public static void adClick(String clickCompany, String advertiserId) {
        JSONObject a = new JSONObject();
        try {
            a.put("click_company", clickCompany);
            a.put("advertiser_id", advertiserId);
        } catch (JSONException ignored) {
        }
        attribution = a;
    }

    public GEConfig getConfig() {
        return config;
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        autoTrack = eventTypes == null ? Collections.<AutoTrackEventType>emptyList() : new ArrayList<>(eventTypes);
    }

    public List<AutoTrackEventType> getAutoTrackEventTypes() {
        return autoTrack;
    }

    public void initialize(String accessToken, String clientId, String name, String channel, final InitializeCallback callback) {
        final JSONObject body = new JSONObject();
        try {
            body.put("client_id", clientId);
            body.put("name", name);
            body.put("channel", channel);
        } catch (JSONException ignored) {
        }
        initializeBodies.add(body);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(attribution, body));
        }
    }
}
