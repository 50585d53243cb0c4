package com.valderia.core.func.analysis.comman;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Global event parameters (JMData.setGlobalParams): they are recorded into every event that is
 * sent after they were set. An event's own attributes win over a global parameter of the same
 * name (Event.add keeps the first value); a null value is not written.
 */
public class EventBuffer {
    private static final Map<String, Object> globalParams = new LinkedHashMap<>();

    private EventBuffer() {
    }

    public static void setGlobalParam(String key, Object value) {
        if (key == null) {
            return;
        }
        synchronized (globalParams) {
            globalParams.put(key, value);
        }
    }

    /**
     * True when the key was set.
     */
    public static boolean removeGlobalParam(String key) {
        synchronized (globalParams) {
            if (!globalParams.containsKey(key)) {
                return false;
            }
            globalParams.remove(key);
            return true;
        }
    }

    /**
     * Writes the current global parameters into the event.
     */
    public static void record(Event event) {
        if (event == null) {
            return;
        }
        Map<String, Object> snapshot;
        synchronized (globalParams) {
            snapshot = new LinkedHashMap<>(globalParams);
        }
        event.add(snapshot);
    }
}
