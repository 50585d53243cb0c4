/**
 * Stand-in for ByteDance AppLog (Rangers) (com.bytedance.applog): keeps the config and records
 * events in {@link #events} (name + properties); nothing is sent.
 */
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static final List<Event> events = new CopyOnWriteArrayList<>();
    public static volatile InitConfig config;
    private static volatile boolean logEnabled;

    private AppLog() {
    }

    public static void setEnableLog(boolean enable) {
        logEnabled = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    /**
     * Unlike the real AppLog, which uploads events, this only appends to the events list; null
     * params are kept as an empty JSONObject.
     */
    public static void onEventV3(String event, JSONObject params) {
        events.add(new Event(event, params == null ? new JSONObject() : params));
    }
}
