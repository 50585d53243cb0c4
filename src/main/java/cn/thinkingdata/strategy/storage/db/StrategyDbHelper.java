/*
 * Provides SQLite storage for tasks, events, task triggers, channel triggers and completed tasks
 * through Android's SQLiteOpenHelper. A static instance and dbFile are shared, and getInstance
 * rebuilds the helper when the database file has disappeared. Each write method that changes rows
 * calls saveModifyTime, which stores the file's last-modified time in preferences. The two query
 * methods first call isDatabaseChanged and return empty results when the file's time has drifted
 * more than a minute from the stored one. The data methods catch and log exceptions instead of
 * throwing them.
 */
package cn.thinkingdata.strategy.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.thinkingdata.core.utils.ZipUtils;
import cn.thinkingdata.strategy.TDStrategy;
import cn.thinkingdata.strategy.core.task.TaskReference;
import cn.thinkingdata.strategy.task.TaskExecutor;
import cn.thinkingdata.strategy.utils.LogUtils;
import cn.thinkingdata.strategy.utils.PrefsHolder;
import cn.thinkingdata.strategy.utils.StrategyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class StrategyDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "td_strategy.db";

    private static final int DB_VERSION = 3;

    /**
     * Shared helper returned by getInstance; it is replaced whenever the database file is found to
     * be missing.
     */
    public static StrategyDbHelper instance;
    /**
     * Path of the database file, set by each constructor call and read by the modify-time checks.
     */
    public static File dbFile;
    /**
     * When set, its task is reported through RiskRecordReporter after an outside change is
     * detected.
     */
    public static TaskReference taskHolder;

    public StrategyDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Only the path is recorded here; SQLiteOpenHelper opens or creates the file on the first
        // getReadableDatabase or getWritableDatabase call.
        dbFile = context.getDatabasePath(DB_NAME);
    }

    public static StrategyDbHelper getInstance() {
        // A new helper is built when there is none, or when dbFile is known and its file no longer
        // exists. If dbFile is null, an existing instance is kept.
        if (instance == null || (dbFile == null? false : !dbFile.exists())) {
            instance = new StrategyDbHelper(TDStrategy.mContext);
        }
        return instance;
    }

    /**
     * Compares the database file's modify time with the stored one; a difference of more than a minute
     * counts as an outside change.
     */
    public static boolean isDatabaseChanged() {
        try{
            if (dbFile != null && dbFile.exists()) {
                boolean isChanged = false;
                long fileModifyTime = dbFile.lastModified();
                SharedPreferences prefs = PrefsHolder.getInstance().preferences;
                // An absent preferences object or key gives a value that cannot be parsed, which
                // leaves tempLong at -1.
                String storageModifyTime = prefs == null ? "" : prefs.getString("td_modify_time", "");
                boolean storageTimeVaild = true;
                long tempLong = -1L;
                try{
                    tempLong = Long.parseLong(storageModifyTime);
                }catch (Exception e) {
                    // an unparsable stored time counts as missing
                }
                // A zero or negative stored time counts as missing. The file's current time is
                // then saved as the baseline and false is returned, so the first check after a
                // reset never reports a change.
                if (tempLong <= 0){
                    storageTimeVaild = false;
                }

                if(storageTimeVaild) {
                    // Example: a file time of 1,000,000 and a stored time of 1,070,000 differ by
                    // 70,000 ms, which is over 60,000, so this is a change; a 30,000 ms gap is
                    // not.
                    isChanged = Math.abs(fileModifyTime - tempLong) > 60000 ;
                }else{
                    PrefsHolder.getInstance().putModifyTime("" + fileModifyTime);
                }
                if (isChanged) {
                    // Clearing the stored time makes the next call re-baseline to the file's
                    // current time and return false, so one detected change empties only the reads
                    // made before that re-baseline.
                    PrefsHolder.getInstance().putModifyTime("");
                    if (null != taskHolder) {
                        // The report runs asynchronously on TaskExecutor, so this method returns
                        // without waiting for it.
                        TaskExecutor.getInstance().execute(new cn.thinkingdata.strategy.core.task.RiskRecordReporter(taskHolder.task));
                    }
                }
                return isChanged;
            }
        }catch(Exception e){
            LogUtils.logException(e);
        }
        // Reached when the file does not exist or an exception was logged.
        return false;
    }

    /**
     * Runs after each write that changed rows, so the stored time follows the helper's own writes
     * and isDatabaseChanged stays false for them; it does nothing while the file is absent.
     */
    public static void saveModifyTime() {
        try{
            if(dbFile != null && dbFile.exists()) {
                long fileModifyTime = dbFile.lastModified();
                PrefsHolder.getInstance().putModifyTime("" + fileModifyTime);
            }
        }catch(Exception e){
            LogUtils.logException(e);
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String sqlTaskTable = "CREATE TABLE IF NOT EXISTS t_task (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT NOT NULL,client_uid TEXT NOT NULL, task_id TEXT NOT NULL, raw_data TEXT NOT NULL, task_version INTEGER NULL)";
        db.execSQL(sqlTaskTable);

        String sqlEventTable = "CREATE TABLE IF NOT EXISTS t_event (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT NOT NULL,client_uid TEXT NOT NULL, task_id TEXT NOT NULL, trigger_id INTEGER NOT NULL, key TEXT NOT NULL, event TEXT NULL, num NUMERIC NULL, event_time INTEGER NULL)";
        db.execSQL(sqlEventTable);

        String sqlTriggerTable = "CREATE TABLE IF NOT EXISTS t_task_trigger (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT NOT NULL,client_uid TEXT NOT NULL, task_id TEXT NOT NULL, trigger_time INTEGER NOT NULL)";
        db.execSQL(sqlTriggerTable);

        String sqlCompletedTriggerTable = "CREATE TABLE IF NOT EXISTS t_channel_trigger (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT NOT NULL,push_id TEXT NOT NULL, channel_id TEXT NOT NULL, trigger_time INTEGER NOT NULL)";
        db.execSQL(sqlCompletedTriggerTable);

        String sqlCompleteTaskTable = "CREATE TABLE IF NOT EXISTS t_complete_task (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT NOT NULL,client_uid TEXT NOT NULL, task_id TEXT NOT NULL, event TEXT NOT NULL, push_type INTEGER NOT NULL, event_time INTEGER NOT NULL, delay_time INTEGER NOT NULL, end_time INTEGER NOT NULL)";
        db.execSQL(sqlCompleteTaskTable);

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the 1→3 and 2→3 upgrades are handled; any other version pair leaves the schema
        // unchanged.
        if (oldVersion == 1 && newVersion == 3) {
            //  重建t_event表并重新插入旧记录，再增加新表t_complete_task
            ArrayList<EventRecord> oldRecords = new ArrayList<>();
            long eventId = 0 ;
            Cursor cursor = null;
            try {
                // The old rows are copied into memory first because the table is dropped next. If
                // reading fails, the error is logged and the drop still goes ahead with whatever
                // rows were collected.
                cursor = db.rawQuery("SELECT * FROM t_event", null);
                if(cursor != null) {
                    while (cursor.moveToNext()) {
                        EventRecord record = new EventRecord();
                        record.eventId = cursor.getLong(cursor.getColumnIndex("id"));
                        record.appId = cursor.getString(cursor.getColumnIndex("app_id"));
                        record.clientUid = cursor.getString(cursor.getColumnIndex("client_uid"));
                        record.taskId = cursor.getString(cursor.getColumnIndex("task_id"));
                        record.triggerId = cursor.getInt(cursor.getColumnIndex("trigger_id"));
                        record.key = cursor.getString(cursor.getColumnIndex("key"));
                        record.num = cursor.getDouble(cursor.getColumnIndex("num"));
                        record.event = cursor.getString(cursor.getColumnIndex("event"));
                        record.eventTime = cursor.getLong(cursor.getColumnIndex("event_time"));
                        oldRecords.add(record);
                    }
                }
            }catch(Exception e){
                LogUtils.logException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            String sqlEventTable = "DROP TABLE t_event";
            db.execSQL(sqlEventTable);
            // Recreated with the same columns that onCreate uses for t_event.
            sqlEventTable = "CREATE TABLE IF NOT EXISTS t_event (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT NOT NULL,client_uid TEXT NOT NULL, task_id TEXT NOT NULL, trigger_id INTEGER NOT NULL, key TEXT NOT NULL, event TEXT NULL, num NUMERIC NULL, event_time INTEGER NULL)";
            db.execSQL(sqlEventTable);
            try {
                // Rows are reinserted without their old ids, so AUTOINCREMENT assigns new ones.
                // eventId keeps only the last insert's result, where -1 means failure, so
                // saveModifyTime depends on the final insert alone.
                for (int i = 0; i < oldRecords.size(); i++){
                    EventRecord record = oldRecords.get(i);
                    ContentValues cv = new ContentValues();
                    cv.put("app_id", record.appId);
                    cv.put("client_uid", record.clientUid);
                    cv.put("task_id", record.taskId);
                    cv.put("trigger_id", record.triggerId);
                    cv.put("key", record.key);
                    cv.put("num", record.num);
                    cv.put("event", record.event);
                    cv.put("event_time", record.eventTime);
                    eventId =  db.insert("t_event", null, cv);
                }
                if (eventId > 0) {
                    saveModifyTime();
                }
            }catch(Exception e){
                LogUtils.logException(e);
            }

            // Both upgrade paths end by adding t_complete_task.
            String sqlCompleteTaskTable = "CREATE TABLE IF NOT EXISTS t_complete_task (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT NOT NULL,client_uid TEXT NOT NULL, task_id TEXT NOT NULL, event TEXT NOT NULL, push_type INTEGER NOT NULL, event_time INTEGER NOT NULL, delay_time INTEGER NOT NULL, end_time INTEGER NOT NULL)";
            db.execSQL(sqlCompleteTaskTable);

        }else if (oldVersion == 2 && newVersion == 3) {
            //  增加新表t_complete_task
            String sqlCompleteTaskTable = "CREATE TABLE IF NOT EXISTS t_complete_task (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT NOT NULL,client_uid TEXT NOT NULL, task_id TEXT NOT NULL, event TEXT NOT NULL, push_type INTEGER NOT NULL, event_time INTEGER NOT NULL, delay_time INTEGER NOT NULL, end_time INTEGER NOT NULL)";
            db.execSQL(sqlCompleteTaskTable);
        }
    }

    /**
     * Returns one user's tasks for one app, keyed by taskId; if two rows share a taskId, the last
     * one read wins. On an error, the map built so far is returned.
     */
    public final HashMap<String, TaskRecord> queryTasks(String appId, String clientUid) {
        if(isDatabaseChanged()) {
            // An outside change to the file makes every task look absent for this call.
            return new HashMap<>();
        }
        Cursor cursor = null;
        HashMap<String, TaskRecord> taskRecords = new HashMap<>();
        try {
            cursor = getReadableDatabase().query("t_task", null, "app_id=? AND client_uid=?", new String[]{appId, clientUid}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TaskRecord record = new TaskRecord();
                    record.appId = cursor.getString(cursor.getColumnIndex("app_id"));
                    record.clientUid = cursor.getString(cursor.getColumnIndex("client_uid"));
                    record.taskId = cursor.getString(cursor.getColumnIndex("task_id"));
                    // raw_data is stored gzipped, as written by updateTask, and is unzipped here.
                    record.rawData = ZipUtils.unGzip(cursor.getString(cursor.getColumnIndex("raw_data")));
                    record.taskVersion = cursor.getLong(cursor.getColumnIndex("task_version"));
                    taskRecords.put(record.taskId, record);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return taskRecords;
    }

    /**
     * Returns events for one app, user, task and trigger whose event_time lies in the inclusive
     * range from startTime to endTime, newest first. It returns an empty list after an outside
     * change, and the list read so far on an error.
     */
    public final ArrayList<EventRecord> queryEvents(EventRecord tempRecord, long startTime, long endTime) {
        if(isDatabaseChanged()) {
            return new ArrayList<>();
        }
        Cursor cursor = null;
        ArrayList<EventRecord> eventRecords = new ArrayList<>();
        try {
            String sql = "SELECT * FROM t_event WHERE app_id=? AND client_uid=? " +
                    " AND task_id=? " +
                    " AND trigger_id=? " +
                    " AND event_time>=? " +
                    " AND event_time<=? " +
                    "ORDER BY event_time DESC";
            // All bind arguments are passed as text, so the numeric trigger id and times are
            // turned into strings first.
            cursor = getReadableDatabase().rawQuery(sql, new String[]{tempRecord.appId, tempRecord.clientUid, tempRecord.taskId,
                    "" + tempRecord.triggerId, "" + startTime, "" + endTime});
            while (cursor.moveToNext()) {
                EventRecord record = new EventRecord();
                record.eventId = cursor.getLong(cursor.getColumnIndex("id"));
                record.appId = cursor.getString(cursor.getColumnIndex("app_id"));
                record.clientUid = cursor.getString(cursor.getColumnIndex("client_uid"));
                record.taskId = cursor.getString(cursor.getColumnIndex("task_id"));
                record.triggerId = cursor.getInt(cursor.getColumnIndex("trigger_id"));
                record.key = cursor.getString(cursor.getColumnIndex("key"));
                record.num = cursor.getDouble(cursor.getColumnIndex("num"));
                record.event = cursor.getString(cursor.getColumnIndex("event"));
                record.eventTime = cursor.getLong(cursor.getColumnIndex("event_time"));
                eventRecords.add(record);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventRecords;
    }

    /**
     * Rewrites the gzipped raw_data and the task_version of the row matching the record's app,
     * user and task. If no row matches, nothing is inserted and the stored modify time is left
     * alone.
     */
    public final void updateTask(TaskRecord record) {

        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("raw_data", ZipUtils.gzip(record.rawData));
            cv.put("task_version", record.taskVersion);
            long id = db.update("t_task", cv, "app_id=? AND client_uid=? " +
                    " AND task_id=?", new String[]{record.appId, record.clientUid, record.taskId});
            if (id > 0) {
                saveModifyTime();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * event_time is taken from StrategyUtils.now() at insert time, and the record's eventId and
     * eventTime are not used.
     */
    public final void insertEvent(EventRecord record) {

        try {
            ContentValues cv = new ContentValues();
            cv.put("app_id", record.appId);
            cv.put("client_uid", record.clientUid);
            cv.put("task_id", record.taskId);
            cv.put("trigger_id", record.triggerId);
            cv.put("key", record.key);
            cv.put("num", record.num);
            cv.put("event", record.event);
            cv.put("event_time", StrategyUtils.now());
            long id = getWritableDatabase().insert("t_event", null, cv);
            if (id > 0) {
                saveModifyTime();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Removes every event of one task for one user in one app.
     */
    public final void deleteEvents(String appId, String clientUid, String taskId) {
        try {

            long id = getWritableDatabase().delete("t_event", "app_id=? AND client_uid=? AND task_id=?", new String[]{appId, clientUid, taskId});
            if (id > 0) {
                saveModifyTime();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Builds one "?" per id, so three ids give "id IN (?,?,?)", with the ids passed as bind
     * arguments.
     */
    public final void deleteCompleteTasks(List<String> tempList) {
        try {
            String[] tempArray = new String[tempList.size()];
            Arrays.fill(tempArray, "?");
            String idSet = TextUtils.join(",", tempArray);
            String sql = "id IN (" + idSet + ")";
            long id = getWritableDatabase().delete("t_complete_task", sql, tempList.toArray(new String[]{}));
            if (id > 0) {
                saveModifyTime();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public final void deleteEventsByIds(List<String> tempEventIdList) {

        try {
            // An empty list skips the database call entirely.
            if (!tempEventIdList.isEmpty()) {
                String[] tempArray = new String[tempEventIdList.size()];
                Arrays.fill(tempArray, "?");
                String idSet = TextUtils.join(",", tempArray);
                String sql = "id IN (" + idSet + ")";
                long id = getWritableDatabase().delete("t_event", sql, tempEventIdList.toArray(new String[]{}));
                if (id > 0) {
                    saveModifyTime();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Deletes events whose key is in the list, apart from entries equal to key. For example, list
     * [a, b, c] with key b deletes keys a and c. The filter has no app, user or task condition, so
     * the delete is not limited to one of them.
     */
    public final void deleteEventsByKey(List<String> tempEventKeyList, String key) {

        try {
            if (tempEventKeyList != null && !tempEventKeyList.isEmpty()) {
                ArrayList<String> exceptKeyList = new ArrayList<>();
                for (int i = 0; i < tempEventKeyList.size(); i++) {
                    // TextUtils.equals treats two nulls as equal, so a null entry is excluded when
                    // key is also null.
                    if (!TextUtils.equals(tempEventKeyList.get(i), key)) {
                        exceptKeyList.add(tempEventKeyList.get(i));
                    }
                }
                String[] tempArray = new String[exceptKeyList.size()];
                Arrays.fill(tempArray, "?");
                String keySet = TextUtils.join(",", tempArray);
                String sql = "key IN (" + keySet + ")";
                long id = getWritableDatabase().delete("t_event", sql, exceptKeyList.toArray(new String[]{}));
                if (id > 0) {
                    saveModifyTime();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Once there are more than 1000 triggers, the oldest by trigger_time are deleted so that 900
     * remain. For example, a count of 1250 deletes 350, and the 100-row margin means the next trim
     * waits for over 100 new rows.
     */
    public final void trimTaskTriggers() {
        try {
            long count = 0L;
            Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM t_task_trigger", null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
            if (count > 1000L) {
                SQLiteDatabase db = getWritableDatabase();
                String subQuery = "(SELECT id FROM t_task_trigger ORDER BY trigger_time ASC LIMIT " + (count - 900L) + ")";
                String query = "id IN " + subQuery;
                long stamp = db.delete("t_task_trigger", query, null);
                if (stamp > 0) {
                    saveModifyTime();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Same trimming rule as the trigger table, but the oldest tasks are chosen by id, that is, by
     * insertion order.
     */
    public final void trimTasks() {
        try {
            long count = 0L;
            Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM t_task", null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
            if (count > 1000L) {
                SQLiteDatabase db = getWritableDatabase();
                String subQuery = "(SELECT id FROM t_task ORDER BY id ASC LIMIT " + (count - 900L) + ")";
                String query = "id IN " + subQuery;
                long stamp = db.delete("t_task", query, null);
                if (stamp > 0) {
                    saveModifyTime();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Same trimming rule, with the oldest events chosen by event_time.
     */
    public final void trimEvents() {
        try {
            long count = 0L;
            Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM t_event", null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
            if (count > 1000L) {
                SQLiteDatabase db = getWritableDatabase();
                String subQuery = "(SELECT id FROM t_event ORDER BY event_time ASC LIMIT " + (count - 900L) + ")";
                String query = "id IN " + subQuery;
                long stamp = db.delete("t_event", query, null);
                if (stamp > 0) {
                    saveModifyTime();
                }
            }
        } catch (Exception e) {
           LogUtils.logException(e);
        }
    }
}
