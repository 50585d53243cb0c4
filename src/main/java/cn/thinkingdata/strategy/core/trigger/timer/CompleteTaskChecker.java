/*
 * Finds a user's completed-task records whose trigger window is open and fires each matching task
 * once. It runs as a Runnable on the TaskExecutor, reading the app and user ids from the shared
 * TimerManager at run time, so the latest ids set by TimerHandler are used. It loads the rows from
 * t_complete_task, keeps the ones that are due, and deletes every loaded row for those tasks. It
 * then asks the app's StrategyTaskManager to trigger each distinct task id with the event name
 * ta_complete_event.
 */
package cn.thinkingdata.strategy.core.trigger.timer;

import android.database.Cursor;
import android.text.TextUtils;

import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.core.task.StrategyTaskManager;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.storage.db.CompleteTaskRecord;
import cn.thinkingdata.strategy.storage.db.StrategyDbHelper;
import cn.thinkingdata.strategy.utils.LogUtils;
import cn.thinkingdata.strategy.utils.StrategyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查是否有达成任务
 */
public final class CompleteTaskChecker implements Runnable {

    /**
     * Shared manager whose appId and userId select which rows are read.
     */
    public final TimerManager info;
    /**
     * True only for the first check, when TimerHandler received arg1 == 0. In that case only
     * records with pushType 2 are acted on.
     */
    public final boolean reportOnly;

    public CompleteTaskChecker(TimerManager info, boolean reportOnly) {
        this.info = info;
        this.reportOnly = reportOnly;
    }

    @Override
    public final void run() {
        StrategyDbHelper dbHelper = StrategyDbHelper.getInstance();

        String appId = this.info.appId;
        String userId = this.info.userId;

        List<CompleteTaskRecord> list = new ArrayList<>();

        //读取该用户的达成任务记录
        if (!StrategyDbHelper.isDatabaseChanged()) {
            // When StrategyDbHelper reports the database as changed, no rows are read, so the list
            // stays empty and no task is triggered. A query failure is logged and leaves whatever
            // rows were already added.
            Cursor cursor = null;
            try {
                cursor = dbHelper.getReadableDatabase()
                        .rawQuery("SELECT * FROM t_complete_task WHERE app_id=? AND client_uid=?",
                                new String[]{appId, userId});
                while (cursor.moveToNext()) {
                    CompleteTaskRecord record = new CompleteTaskRecord();
                    record.id = cursor.getLong(cursor.getColumnIndex("id"));
                    cursor.getString(cursor.getColumnIndex("app_id"));
                    cursor.getString(cursor.getColumnIndex("client_uid"));
                    record.taskId = cursor.getString(cursor.getColumnIndex("task_id"));
                    record.pushType = cursor.getInt(cursor.getColumnIndex("push_type"));
                    record.eventTime = cursor.getLong(cursor.getColumnIndex("event_time"));
                    record.delayTime = cursor.getLong(cursor.getColumnIndex("delay_time"));
                    record.endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
                    list.add(record);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        ArrayList taskList = new ArrayList();

        List<CompleteTaskRecord> data = new ArrayList<>();

        // A record is due when now is strictly after eventTime + delayTime and not after endTime.
        // For example, with eventTime 1000, delayTime 500 and endTime 5000, now = 1600 fires, but
        // 1500 and 5001 do not.
        for (CompleteTaskRecord record : list) {
            long time = StrategyUtils.getCurrentTime();
            //判断是否达到触发时间
            if (time > record.eventTime + record.delayTime && time <= record.endTime) {
                // taskList keeps each task id once, so a task with several due rows is triggered
                // only once.
                if (this.reportOnly) {
                    if (record.pushType == 2) {
                        if (!taskList.contains(record.taskId)) {
                            taskList.add(record.taskId);
                        }
                        if (!data.contains(record)) {
                            data.add(record);
                        }
                    }
                } else {
                    if (!taskList.contains(record.taskId)) {
                        taskList.add(record.taskId);
                    }
                    if (!data.contains(record)) {
                        data.add(record);
                    }
                }
            }
        }

        //移除该任务
        List<String> idSList = new ArrayList<>();
        // Collects the ids of every loaded row with the same task id and client uid as a due
        // record, including rows that are not due yet, so all of them are deleted together.
        for (CompleteTaskRecord itemTask : data) {
            for (CompleteTaskRecord record : list) {
                if (TextUtils.equals(itemTask.taskId, record.taskId) && TextUtils.equals(itemTask.clientUid, record.clientUid)) {
                    idSList.add(record.id + "");
                }
            }
        }

        // Deletion happens before triggering. Rows for a task id that the manager no longer holds
        // are still removed.
        StrategyDbHelper.getInstance().deleteCompleteTasks(idSList);

        // Each task is looked up in the app's StrategyTaskManager task map, and ids with no entry
        // are skipped.
        for (Object obj : taskList) {
            String taskId = (String) obj;

            StrategyTaskManager tm = StrategyTaskManager.getInstance(this.info.appId);

            StrategyTask task = (StrategyTask) tm.tasks.get(taskId);
            if (null == task) {
                continue;
            }

            // The rule context gets #event_name set to the same ta_complete_event name that is
            // passed to triggerTask.
            RuleContext context = StrategyUtils.createRuleContext(tm.appId);
            context.put("#event_name", "ta_complete_event");

            tm.triggerTask(task, "ta_complete_event", context, 0L);
        }
    }
}
