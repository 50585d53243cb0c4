/*
 * Pairs two triggers that TriggerFactory builds from a two-element JSON array: an event trigger
 * and a completion trigger. Each event that matches the event trigger becomes a row in
 * t_complete_task, holding its captured properties, delay and end time. When the completion
 * trigger matches and stored rows exist for the task, rows still inside their delay are deleted.
 * matchesRule returns true only for the first special event name and false for everything else, so
 * results are reported through the table, not the return value.
 */
package cn.thinkingdata.strategy.core.trigger;

import android.content.ContentValues;
import android.database.Cursor;

import cn.thinkingdata.strategy.core.period.PeriodTypes;
import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.core.trigger.entity.EventParam;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.storage.db.CompleteTaskRecord;
import cn.thinkingdata.strategy.storage.db.StrategyDbHelper;
import cn.thinkingdata.strategy.utils.LogUtils;
import cn.thinkingdata.strategy.utils.StrategyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Combines an event trigger with a completion trigger. Matches of the event trigger are stored
 * in t_complete_task; records whose completion event arrives within the delay time are removed.
 */
public final class TaskCompletionTrigger implements EventMatcher {
    public final StrategyTask task;
    public BaseTrigger eventTrigger;
    /**
     * Delay in milliseconds; it stays 0 when the parsed unit is not day, hour or minute.
     */
    public long delayTime;
    /**
     * End of the task period's computed range in milliseconds, or 0 when the task has no period.
     */
    public long endTime;
    public BaseTrigger periodTrigger;
    /**
     * Trigger type passed by the caller, saved into each row's push_type.
     */
    public final int pushType;

    public TaskCompletionTrigger(StrategyTask task, JSONArray periodTriggers, int eventTriggerType, String endTime) {
        this.task = task;
        this.pushType = eventTriggerType;
        // Any array length other than 2 leaves both triggers null, so only the special event
        // matches.
        if (periodTriggers.length() == 2) {
            JSONObject eventJson = periodTriggers.optJSONObject(0);
            JSONObject completeJson = periodTriggers.optJSONObject(1);
            if (eventJson != null) {
                try {
                    this.eventTrigger = TriggerFactory.create(task,
                            eventJson, eventJson.optInt("eventTriggerType"), eventJson.optInt("eventTriggerCaliberType"), 0);
                    if (completeJson != null) {
                        // The completion JSON is rewritten before creation: fixed trigger type 3,
                        // the event trigger's periodStart, period symbol TS02 and caliber type 0.
                        completeJson.put("eventTriggerType", 3);
                        completeJson.put("periodStart",eventJson.optString("periodStart"));
                        String delayTimeSymbol = completeJson.optString("delayTimeSymbol");
                        int delayTime = completeJson.optInt("delayTime");
                        int unit = PeriodTypes.parseUnit(delayTimeSymbol);
                        switch (unit) {
                            case 0:
                                break;
                            case PeriodTypes.DAY_TYPE:
                                // The long literals keep the product in long arithmetic. For
                                // example, delayTime 2 with the day unit gives 2 * 24 * 3600 *
                                // 1000 = 172,800,000 ms.
                                this.delayTime = (delayTime * 24L * 3600 * 1000);
                                break;
                            case PeriodTypes.HR_TYPE:
                                this.delayTime = (delayTime * 3600L * 1000);
                                break;
                            case PeriodTypes.MIN_TYPE:
                                this.delayTime = (delayTime * 60L * 1000);
                                break;
                        }
                        if (task.period != null) {
                            this.endTime = (long) task.period.computeRange().second;
                        }
                        // Here endTime is the String constructor parameter, which shadows the
                        // field, so periodEnd receives that argument rather than the range end
                        // computed above.
                        completeJson.put("periodEnd",endTime);
                        completeJson.put("periodTimeSymbol","TS02");
                        completeJson.put("eventTriggerCaliberType","0");
                        this.periodTrigger = TriggerFactory.create(task,
                                completeJson, 3, 0, 1);
                    }
                } catch (Exception e) {
                    // Errors are only logged. If one is thrown before periodTrigger is assigned,
                    // it stays null, and matchesEvent then rejects every event but the special
                    // one.
                    LogUtils.logException(e);
                }
            }
        }
    }

    @Override
    public final boolean matchesEvent(String eventName) {
        if (StrategyUtils.specialEventNames[0].equals(eventName)) {
            return true;
        }
        // Both triggers must exist; if they do, an event of either one is accepted.
        return eventTrigger != null && periodTrigger != null && (eventTrigger.matchesEvent(eventName) || periodTrigger.matchesEvent(eventName));
    }

    @Override
    public final boolean matchesRule(RuleContext ctx) {
        String evnetName = (String) ctx.get("#event_name");
        if (StrategyUtils.specialEventNames[0].equals(evnetName)) {
            return true;
        }
        boolean eventMatch = false;
        // The event trigger is evaluated before the table is read, but its row is inserted only
        // after the deletion step, so this same event cannot delete its own new record.
        if (eventTrigger != null) {
            eventMatch = eventTrigger.matchesRule(ctx);
        }

        if(periodTrigger != null){
            StrategyDbHelper helper = StrategyDbHelper.getInstance();
            ArrayList<CompleteTaskRecord> records = new ArrayList<>();
            // When isDatabaseChanged reports true, the read is skipped, records stays empty and
            // nothing is deleted.
            if (!StrategyDbHelper.isDatabaseChanged()) {
                Cursor cursor = null;
                try {
                    cursor = helper.getReadableDatabase()
                            .rawQuery("SELECT * FROM t_complete_task WHERE app_id=? AND client_uid=? AND task_id=?",
                                    new String[]{task.appId, task.instanceId, task.taskId});
                    while (cursor.moveToNext()) {
                        CompleteTaskRecord record = new CompleteTaskRecord();
                        record.id = cursor.getLong(cursor.getColumnIndex("id"));
                        cursor.getString(cursor.getColumnIndex("app_id"));
                        cursor.getString(cursor.getColumnIndex("client_uid"));
                        record.taskId = cursor.getString(cursor.getColumnIndex("task_id"));
                        record.event = cursor.getString(cursor.getColumnIndex("event"));
                        record.pushType = cursor.getInt(cursor.getColumnIndex("push_type"));
                        record.eventTime = cursor.getLong(cursor.getColumnIndex("event_time"));
                        record.delayTime = cursor.getLong(cursor.getColumnIndex("delay_time"));
                        records.add(record);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // The completion trigger is evaluated only when at least one stored row exists.
            if(!records.isEmpty() && periodTrigger.matchesRule(ctx)){
                List<String> ids = new ArrayList<>();
                for (CompleteTaskRecord record : records){
                    // A row is removed only while it is still inside its delay. For example,
                    // event_time 1,000, delay_time 60,000 and now 31,000 gives 30,000 < 60,000, so
                    // the row is deleted. A row with delay_time 0 is never deleted.
                    if(StrategyUtils.nowMillis() - record.eventTime < record.delayTime ){
                        ids.add(record.id+"");
                    }
                }
                StrategyDbHelper.getInstance().deleteCompleteTasks(ids);
            }
        }
        if (eventMatch) {

            String appId = task.appId;
            String clientUid = task.instanceId;
            String taskId = task.taskId;
            int pushType = this.pushType;


            String event = null;
            // This is true whenever eventTrigger is non-null, since the field is declared as
            // BaseTrigger, and eventMatch already implies that.
            if (eventTrigger instanceof BaseTrigger) {
                try {
                    JSONObject eventProperties = new JSONObject();
                    ArrayList<EventParam> relationPropList = eventTrigger.getRelationPropList();
                    // Only relation properties present in the context are copied. Any exception
                    // leaves event null, and the row is still inserted.
                    for (EventParam eventParam : relationPropList) {
                        String propertyName = eventParam.columnName;
                        Object propertyValue = ctx.get(propertyName);
                        if (propertyValue != null) {
                            eventProperties.put(propertyName, propertyValue);
                        }
                    }
                    event = eventProperties.toString();
                } catch (Exception e) {
                    event = null;
                }
            }

            long delayTime = this.delayTime;
            long endTime = this.endTime;
            StrategyDbHelper helper = StrategyDbHelper.getInstance();
            try {
                ContentValues values = new ContentValues();
                values.put("app_id", appId);
                values.put("client_uid", clientUid);
                values.put("task_id", taskId);
                values.put("event", event);
                values.put("push_type", Integer.valueOf(pushType));
                values.put("event_time", Long.valueOf(StrategyUtils.nowMillis()));
                values.put("delay_time", Long.valueOf(delayTime));
                values.put("end_time", Long.valueOf(endTime));
                // SQLiteDatabase.insert returns the new row id, or -1 on failure, so the modify
                // time is saved only for a written row.
                if (helper.getWritableDatabase().insert("t_complete_task", null, values) > 0L) {
                    StrategyDbHelper.saveModifyTime();
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        // Even a matched event returns false; the match is recorded only in t_complete_task.
        return false;
    }
}
