/**
 * Stand-in for Superera's analytics SDK (com.superera): custom events are recorded in
 * {@link #events}; nothing is sent.
 */
package com.superera;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SupereraAnalysisSDK {
    public static final List<Map.Entry<String, Map<String, Object>>> events = new CopyOnWriteArrayList<>();

    private SupereraAnalysisSDK() {
    }

    public static void logCustomEvent(String eventName, Map<String, Object> params) {
        events.add(new AbstractMap.SimpleImmutableEntry<>(eventName, params));
    }
}
