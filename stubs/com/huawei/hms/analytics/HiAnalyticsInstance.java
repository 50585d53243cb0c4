/**
 * Stand-in for a HUAWEI Analytics instance (com.huawei.hms.analytics): settings and user profile
 * values are kept, events are recorded in {@link #events}; nothing is sent.
 */
package com.huawei.hms.analytics;

import android.os.Bundle;

import com.huawei.hms.analytics.type.ReportPolicy;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiAnalyticsInstance {
    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public final List<Event> events = new CopyOnWriteArrayList<>();
    public final Map<String, String> userProfile = new ConcurrentHashMap<>();
    public final Map<String, Boolean> propertyCollection = new ConcurrentHashMap<>();
    private volatile String channel;
    private volatile boolean collectAdsId;
    private volatile boolean pushTokenCollection;
    private volatile Set<ReportPolicy> reportPolicies = new HashSet<>();

    public void setUserProfile(String name, String value) {
        if (name == null) return;
        if (value == null) userProfile.remove(name); else userProfile.put(name, value);
    }

    public void setChannel(String channel) { this.channel = channel; }
    public String getChannel() { return channel; }
    public void setCollectAdsIdEnabled(boolean enabled) { this.collectAdsId = enabled; }
    public boolean isCollectAdsIdEnabled() { return collectAdsId; }
    public void setPushTokenCollectionEnabled(boolean enabled) { this.pushTokenCollection = enabled; }
    public boolean isPushTokenCollectionEnabled() { return pushTokenCollection; }

    public void setPropertyCollection(String property, boolean enabled) {
        if (property != null) propertyCollection.put(property, enabled);
    }

    public void setReportPolicies(Set<ReportPolicy> policies) {
        this.reportPolicies = policies == null ? new HashSet<ReportPolicy>() : new HashSet<>(policies);
    }

    public Set<ReportPolicy> getReportPolicies() { return reportPolicies; }

    /**
     * Events are only kept here as a copy of their parameters (an empty Bundle when null), where
     * the SDK reports them to HUAWEI Analytics.
     */
    public void onEvent(String eventId, Bundle params) {
        events.add(new Event(eventId, params == null ? new Bundle() : new Bundle(params)));
    }
}
