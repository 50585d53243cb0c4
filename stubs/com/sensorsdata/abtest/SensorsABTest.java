/**
 * Stand-in for the Sensors A/B testing SDK (com.sensorsdata.abtest): no experiment server can be
 * reached, so fastFetchABTest answers at once, on the caller's thread, with the value a test put in
 * {@link #results} for that parameter, or else the default value given.
 */
package com.sensorsdata.abtest;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SensorsABTest {
    private static final SensorsABTest INSTANCE = new SensorsABTest();

    /** Experiment values by parameter name; empty unless a test fills it. */
    public static final Map<String, Object> results = new ConcurrentHashMap<>();

    public static volatile SensorsABTestConfigOptions configOptions;

    public static SensorsABTest startWithConfigOptions(Context context, SensorsABTestConfigOptions options) {
        configOptions = options;
        return INSTANCE;
    }

    public static SensorsABTest shareInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> void fastFetchABTest(String paramName, T defaultValue, OnABTestReceivedData<T> callback) {
        if (callback == null) {
            return;
        }
        Object value = paramName == null ? null : results.get(paramName);
        T answer = defaultValue;
        if (value != null && (defaultValue == null || defaultValue.getClass().isInstance(value))) {
            answer = (T) value;
        }
        callback.onResult(answer);
    }
}
