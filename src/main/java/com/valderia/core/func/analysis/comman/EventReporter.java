/*
 * Accepts analytics events from the app, decorates them and moves them through the worker thread
 * into a local cache that is uploaded in batches. The public report methods build an Event and
 * pass it to queueEvent, queueOnCheckEvent or dispatchEvent; until initialize has run, these only
 * buffer it in pendingEvents or retryEvents, which initialize later replays. After that,
 * sendToService adds device ids and a persistent event_index and hands an Intent to
 * EventDispatcher. The worker then calls handleIntent to store the event in EventCache and flush
 * once the cached count reaches flushThreshold. A flush sends the batch through AnalysisReporter,
 * and RetryCallback removes it on success or schedules another flush on failure.
 */
package com.valderia.core.func.analysis.comman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.ArrayMap;

import com.valderia.core.config.ApplicationContextHolder;
import com.valderia.core.func.analysis.JMData;
import com.valderia.core.func.analysis.storage.EventCache;
import com.valderia.core.func.analysis.exception.ApiException;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.device.FingerInfo;
import com.valderia.core.utils.text.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    /**
     * Delay before RetryCallback schedules another flush after a failed upload.
     */
    public static final long RETRY_DELAY_MILLIS = 20000L;
    private static final String ACTION_EXTRA = "analyze_action";
    public static final String EVENT_EXTRA = "analyze_event";
    public static final String ONCHECK_EXTRA = "analyze_oncheck";

    private static final int ACTION_SEND_EVENT = 0x0;
    private static final int ACTION_FLUSH = 0x1;
    private static final int ACTION_UNKNOWN = -1;

    /**
     * Written only inside the class lock; volatile so the unlocked first checks in initialize and
     * the queue methods see the latest value.
     */
    private static volatile boolean initialized;
    /**
     * Only queueOnCheckEvent reads this, and it starts false, so on-check events are dropped until
     * setReportingEnabled(true) while other events are unaffected.
     */
    private boolean reportingEnabled;
    /**
     * Synchronized lists because events may be reported from any thread before initialization.
     */
    private final List<Event> pendingEvents = Collections.synchronizedList(new ArrayList<>());
    private final List<Event> retryEvents = Collections.synchronizedList(new ArrayList<>());

    private EventReporter() {
    }

    public static class Holder{
        public static EventReporter INSTANCE = new EventReporter();
    }

    public static EventReporter getInstance() {
        return Holder.INSTANCE;
    }

    public static void triggerFlush(EventReporter reporter, Context context) {
        reporter.sendFlushAction(context);
    }

    public static void triggerStoredFlush(EventReporter reporter, Context context) {
        reporter.flushStoredEvents(context);
    }

    /**
     * Volatile because setFlushThreshold may be called from any thread while maybeFlush reads it
     * on the worker.
     */
    private volatile int flushThreshold = 20;

    public static void init(Context context) {
        getInstance().initialize(context);
    }

    public void syncServerTime(Context context) {
        AnalysisReporter.getInstance().fetchServerTime(context);
    }

    /**
     * Holds the resume time and is reset to -1 on pause; -1 means no resumed activity is being
     * tracked.
     */
    public long lastActivityTime = -1;

    /**
     * HeartbeatHandler calls this on every beat; the body does nothing.
     */
    public void onHeartbeat(long duration, long lastNode) {
    }

    public void onActivityResumed(Activity activity) {
        lastActivityTime = System.currentTimeMillis();
    }

    public void onActivityPaused(Activity activity, long sessionStopTimestamp) {
        if (lastActivityTime > 0) {
            lastActivityTime = -1;
        }
    }

    private void initialize(Context context) {
        if (initialized) return;

        synchronized (EventReporter.class) {
            if (initialized) return;

            // Setup runs once under the lock: the cache is opened before any event can be stored,
            // and the scheduler gets a task that posts a flush action with the application
            // context.
            syncServerTime(context);

            EventCache.getInstance().open(context);
            UploadScheduler.getInstance().start();
            UploadScheduler.getInstance().setFlushTask(new Runnable() {
                @Override
                public void run() {
                    triggerFlush(EventReporter.this, appContext);
                }

                final Context appContext = context.getApplicationContext();
            });
            // Set before the replay so queueEvent and queueOnCheckEvent send straight to the
            // service; while it is still false they would add back into the lists being iterated.
            initialized = true;

            for (Event e : pendingEvents) queueEvent(context, e);
            for (Event e : retryEvents) queueOnCheckEvent(context, e);

            // Cleared while the lock is still held: callers that saw initialized as false wait on
            // the lock and then find it true, so nothing is added between the replay and this
            // clear.
            pendingEvents.clear();
            retryEvents.clear();
        }
    }

    private void flushStoredEvents(Context context) {
        // Reading the cache and sending happen only on the worker thread; from any other thread a
        // flush action is posted there instead.
        if (!EventDispatcher.isOnWorkerThread()) {
            sendFlushAction(context);
            return;
        }

        List<Event> events = EventCache.getInstance().getPendingEvents();
        // An empty cache sends nothing. RetryCallback keeps this same list so that success removes
        // exactly these events.
        if (events.size() > 0)
            AnalysisReporter.getInstance().sendEvents(context, events, new RetryCallback(this, events, context));
    }

  
    /**
     * On-check events go through queueOnCheckEvent and so depend on reportingEnabled.
     */
    public void reportOnCheck(String event, Map<String, Object> attributes) {
        Context context = ApplicationContextHolder.get();
        if (attributes == null) attributes = new ArrayMap<>();

        Event evt = new Event(event, context);
        evt.add(attributes);
        evt.setOnCheck(true);
        queueOnCheckEvent(context, evt);
    }

    /**
     * Like report, but also posts a flush right after the event, so it is uploaded without waiting
     * for the threshold.
     */
    public void reportDirect(String event, Map<String, Object> attributes) {
        Context context = ApplicationContextHolder.get();
        if (attributes == null) attributes = new ArrayMap<>();

        Event evt = new Event(event, context);
        evt.add(attributes);
        dispatchEvent(context, evt);
    }

    /**
     * These keys are applied through Event.add, so a caller attribute with the same key, such as
     * uid, is kept, and null ids are left out.
     */
    private void fillDeviceIds(Context context, Map<String, Object> map) {
        String imei = FingerInfo.getFinger(context).getImei(context);
        String android_id = FingerInfo.getFinger(context).getAndroid_id(context);
        String mac = FingerInfo.getFinger(context).getMacAddress();
        String idfa = FingerInfo.getFinger(context).getIdfa();
        String uid = FingerInfo.getFinger(context).getCustomUid();
        String oaid = FingerInfo.getFinger(context).getOAId();
        map.put("imei", imei);
        map.put("android_id", android_id);
        map.put("mac", mac);
        map.put("idfa", idfa);
        map.put("uid", uid);
        map.put("oaid", oaid);
    }

    private void queueOnCheckEvent(Context context, Event event) {
        if (!initialized) {
            synchronized (EventReporter.class) {
                if (!initialized) {
                    retryEvents.add(event);
                    return;
                }
            }
        }

        if (!reportingEnabled) return;
        sendToService(context, ACTION_SEND_EVENT, event);
    }

    private void queueEvent(Context context, Event event) {
        if (!initialized) {
            synchronized (EventReporter.class) {
                if (!initialized) {
                    pendingEvents.add(event);
                    return;
                }
            }
        }

        sendToService(context, ACTION_SEND_EVENT, event);
    }

    /**
     * Returns the stored counter, 0 when none has been saved, or -1 for a null context or a
     * preferences error.
     */
    public int getEventIndex(Context context) {
        if (context == null) return -1;

        try {
            SharedPreferences prefs = context.getSharedPreferences("PREF_EVENT", Context.MODE_PRIVATE);
            return prefs.getInt("KEY_EVENT_INDEX", 0);
        } catch (Exception e) {
            LogUtil.e(JMData.TAG, "getEventIndex error:" + e);
            return -1;
        }
    }

    /**
     * apply writes asynchronously, but the in-memory preferences already hold the new value for
     * the next read.
     */
    public void incrementEventIndex(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("PREF_EVENT", Context.MODE_PRIVATE);
            int current = prefs.getInt("KEY_EVENT_INDEX", 0);

            // 防止溢出，达到 Integer.MAX_VALUE 后从0开始
            if (current == Integer.MAX_VALUE) {
                current = 0;  // 重置计数
            } else {
                current++;
            }

            prefs.edit().putInt("KEY_EVENT_INDEX", current).apply();
        } catch (Exception e) {
            LogUtil.e(JMData.TAG, "");
        }
    }

    /**
     * Builds an event from a JSON string whose "ev" field names it. "ev" is removed before copying
     * so it is not added again. Because add keeps existing keys, fields the Event constructor
     * already set win; e.g. a "time" in the input is ignored. A missing or blank "ev" or bad JSON
     * is logged and rethrown as an ApiException.
     */
    public void reportJson(String json) throws ApiException {
        Context context = ApplicationContextHolder.get();

        try {
            JSONObject jsonObject = new JSONObject(json);
            String ev = jsonObject.getString("ev");
            if (StringUtil.isBlank(ev)) {
                throw new JSONException("ev must not be empty");
            }

            Event event = new Event(ev, context);
            jsonObject.remove("ev");
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                event.add(key, jsonObject.get(key));
            }
            queueEvent(context, event);
        } catch (JSONException e) {
            e.printStackTrace();

            LogUtil.d(JMData.TAG, "EventFail: " + json);
            throw ApiException.getJsonException(e.getMessage(), ApiException.getString(e));
        }
    }

    /**
     * Events buffered here are replayed later through queueEvent, so the extra flush is not sent
     * for them.
     */
    private void dispatchEvent(Context context, Event event) {
        if (!initialized) {
            synchronized (EventReporter.class) {
                if (!initialized) {
                    pendingEvents.add(event);
                    return;
                }
            }
        }
        sendToService(context, ACTION_SEND_EVENT, event);
        // The flush action is posted after the event on the same worker looper, so the event is
        // cached before the flush reads the cache.
        sendFlushAction(context);
    }

    public void report(String event, Map<String, Object> attributes) {
        Context context = ApplicationContextHolder.get();
        if (attributes == null) {
            attributes = new ArrayMap<>();
        }

        Event evt = new Event(event, context);
        evt.add(attributes);
        queueEvent(context, evt);
    }

    public void setReportingEnabled(boolean reportingEnabled) {
        this.reportingEnabled = reportingEnabled;
    }

    public void setFlushThreshold(int threshold) {
        this.flushThreshold = threshold;
    }

    /**
     * With the default threshold of 20, the event that brings the cache count to 20 triggers the
     * upload; this runs on the worker, so flushStoredEvents sends directly.
     */
    private void maybeFlush(Context context) {
        if (EventCache.getInstance().getEventCount() >= flushThreshold)
            flushStoredEvents(context);
    }

    private void sendToService(Context context, int action, Event event) {
        try {
            if (context == null) {
                LogUtil.d(JMData.TAG, "runInService context null");
                return;
            }

            Intent intent = new Intent();
            // A flush action has no event, so device data, the on-check extra and the index are
            // all skipped for it.
            if (event != null) {
                // 预设的设备数据
                Map<String, Object> values = new ArrayMap<String, Object>();
                fillDeviceIds(context, values);// 设备ID信息
                EventBuffer.record(event);
                event.add(values);

                intent.putExtra(EVENT_EXTRA, event);
                // The extra is needed because onCheck is not written into the Parcel.
                if (event.isOnCheck()) {
                    intent.putExtra(ONCHECK_EXTRA, event.isOnCheck());
                }
            }

            intent.putExtra(ACTION_EXTRA, action);

            assignEventIndex(context, event);

            EventDispatcher.getInstance().dispatch(intent, context);
        } catch (Exception e) {
            // Any failure here drops the event after logging it.
            LogUtil.e(JMData.TAG, "sendToService error:" + e);
        }
    }

    /**
     * Synchronized so that two callers on this instance cannot interleave the read and the
     * increment of the stored counter. An event that already has event_index keeps it, and the
     * counter is not advanced. E.g. with 7 stored, the event gets 7 and the store becomes 8.
     */
    public synchronized void assignEventIndex(Context context, Event event) {
        if (event != null && event.getData().opt("event_index") == null) {
            event.add("event_index", getEventIndex(context));
            incrementEventIndex(context);
        }
    }

    /**
     * Runs on the worker thread through EventDispatcher; any action other than the two known ones
     * is ignored.
     */
    public void handleIntent(Intent intent, Context context) {
        int action = intent.getIntExtra(ACTION_EXTRA, ACTION_UNKNOWN);
        switch (action) {
            case ACTION_SEND_EVENT:
                Event event = intent.getParcelableExtra(EVENT_EXTRA);
                if (event != null && intent.getBooleanExtra(ONCHECK_EXTRA, false))
                    event.setOnCheck(true);

                // Caching comes before maybeFlush so the new event counts toward the threshold.
                EventCache.getInstance().addEvent(event);
                maybeFlush(context);
                break;

            case ACTION_FLUSH:
                flushStoredEvents(context);
                break;
        }
    }

    private void sendFlushAction(Context context) {
        sendToService(context, ACTION_FLUSH, null);
    }

}
