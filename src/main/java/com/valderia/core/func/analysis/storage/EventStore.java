package com.valderia.core.func.analysis.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valderia.core.func.analysis.JMData;
import com.valderia.core.func.analysis.comman.Event;
import com.valderia.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The database side of EventCache: one row of tb_event per pending event, keyed by the event's
 * uuid (its log_id), with the event's JSON as content. Only the JSON is stored, so a reloaded
 * event starts again with tryTimes 0 and lastTryTime 0.
 */
public class EventStore {
    private static final String TABLE = "tb_event";

    private final EventDbHelper helper;

    public EventStore(Context context) {
        helper = new EventDbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * All stored events in insertion order. Rows whose content is not a valid event are dropped
     * from the table.
     */
    public List<Event> loadAll() {
        List<Event> events = new ArrayList<>();
        List<Long> broken = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"_id", "content"}, null, null, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                Event event = new Event(cursor.getString(1));
                if (event.isValidate()) {
                    events.add(event);
                } else {
                    broken.add(cursor.getLong(0));
                }
            }
        } finally {
            cursor.close();
        }
        for (Long id : broken) {
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        }
        return events;
    }

    public boolean insertEvent(Event event) {
        if (event == null) {
            return false;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.insert(TABLE, null, toValues(event)) != -1;
    }

    /**
     * All or nothing: one transaction for the whole list.
     */
    public boolean insertEvents(List<Event> events) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Event event : events) {
                if (db.insert(TABLE, null, toValues(event)) == -1) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True when a row was deleted.
     */
    public boolean deleteEvent(Event event) {
        if (event == null) {
            return false;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.delete(TABLE, "uuid = ?", new String[]{event.getUuid()}) > 0;
    }

    /**
     * True when every event had a row to delete.
     */
    public boolean deleteEvents(List<Event> events) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int deleted = 0;
        db.beginTransaction();
        try {
            for (Event event : events) {
                deleted += db.delete(TABLE, "uuid = ?", new String[]{event.getUuid()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        LogUtil.d(JMData.TAG, "deleteEvents rows:" + deleted);
        return deleted == events.size();
    }

    private static ContentValues toValues(Event event) {
        ContentValues values = new ContentValues();
        values.put("uuid", event.getUuid());
        values.put("content", event.getData().toString());
        return values;
    }
}
