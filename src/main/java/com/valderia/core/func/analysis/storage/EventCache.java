/*
 * Keeps an in-memory list of pending analytics events that is mirrored in an EventStore database.
 * open loads every stored event and must come before the other calls, because the list is created
 * there. The add and remove methods write to the database first, log and swallow its errors, and
 * then update the list even when the database write failed. selectEvents walks the list in order
 * and takes events whose last try is older than a timeout, stopping at a limit.
 */
package com.valderia.core.func.analysis.storage;

import android.content.Context;

import com.valderia.core.func.analysis.JMData;
import com.valderia.core.func.analysis.comman.Event;
import com.valderia.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EventCache {

    /**
     * Batch cap used by getPendingEvents.
     */
    public final static int MAX_BATCH_SIZE = 20;
    private List<Event> events;

    private EventStore dbHelper;

    /**
     * Calling this again replaces the list with whatever the store returns.
     */
    public void open(Context context) {
        dbHelper = new EventStore(context);
        events = dbHelper.loadAll();
        LogUtil.d(JMData.TAG, "All Event：" + events.size() + ":");
        for (Event event : events) {
            LogUtil.d(JMData.TAG, "times:" + event.getTryTimes() + " content:" + event.getData().toString());
        }
    }

    public synchronized void removeEvent(Event event) {
        boolean flag = false;
        try {
            if (dbHelper != null) {
                flag = dbHelper.deleteEvent(event);
            }
        } catch (Exception e) {
            LogUtil.e(JMData.TAG, "delete event error:" + e);

        }
        // List.remove drops only the first element equal to event, according to Event's equals.
        events.remove(event);
        LogUtil.d(JMData.TAG, "delete event success:" + flag + "---event size:" + events.size());
    }

    public synchronized int getEventCount() {
        return events.size();
    }

    public synchronized void addEvents(List<Event> es) {
        boolean flag = false;
        try {
            if (dbHelper != null) {
                flag = dbHelper.insertEvents(es);
            }
        } catch (Exception e) {
            LogUtil.e(JMData.TAG, "add events error:" + e);
        }
        events.addAll(es);
        LogUtil.d(JMData.TAG, "add event success:" + flag + "---event size:" + events.size());

    }

    public synchronized void addEvent(Event event) {
        boolean flag = false;
        try {
            if (dbHelper != null) {
                flag = dbHelper.insertEvent(event);
            }
        } catch (Exception e) {
            LogUtil.e(JMData.TAG, "add event error:" + e);
        }
        events.add(event);
        LogUtil.d(JMData.TAG, "add event success:" + flag + "---event size:" + events.size());
    }

    public synchronized void removeEvents(List<Event> es) {
        boolean flag = false;
        try {
            if (dbHelper != null) {
                flag = dbHelper.deleteEvents(es);
            }
        } catch (Exception e) {
            LogUtil.e(JMData.TAG, "delete events error:" + e);

        }
        // removeAll drops every element equal to any element of es.
        events.removeAll(es);
        LogUtil.d(JMData.TAG, "delete some events success:" + flag + "---event size:" + events.size());
    }


    public synchronized List<Event> getPendingEvents() {
        // Returns at most 20 events and skips those tried within the last 20000 ms.
        return selectEvents(MAX_BATCH_SIZE, 20000);
    }

    public synchronized List<Event> selectEvents(int limit, long timeoutMillseconds) {

        List<Event> esr = new ArrayList<>();
        long nowTimes = System.currentTimeMillis();
        for (int i = 0, size = events.size(); i < size; i++) {
            if (esr.size() >= limit) {
                break;
            } else {
                // Null entries are skipped rather than returned.
                if (events.get(i) != null) {
                    long lastTryTime = events.get(i).getLastTryTime();
                    // Example: with nowTimes 100000 and a timeout of 20000, an event last tried at
                    // 79999 qualifies and one at 80000 does not, because the sum must be strictly
                    // less.
                    if (lastTryTime + timeoutMillseconds < nowTimes) esr.add(events.get(i));
                }
            }
        }
        return esr;
    }


    /**
     * Lazy holder: the instance is created when EventCacheHolder is first initialised, normally
     * through getInstance.
     */
    public static class EventCacheHolder {
        public static EventCache instance = new EventCache();
    }

    public static EventCache getInstance() {
        return EventCacheHolder.instance;
    }
}
