/*
 * Keeps one strategy task manager per key, which syncs remotely configured strategy tasks into
 * memory and a local SQLite store, then checks each incoming track event against every loaded
 * task. syncTasks must run first: it sets the started flag, writes or updates task rows, rebuilds
 * the in-memory task map, replays queued events and reports tasks in push mode 2 or 3 whose ids
 * were not reported before. handleEvent queues up to 20 events until the first flush, then passes
 * each event to triggerTask once per task. triggerTask runs a chain of checks, saves a status code
 * on the task's trigger record where it stops, and on success posts a built result to every
 * registered listener. stop clears the tasks and the started flag.
 */
package cn.thinkingdata.strategy.core.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import cn.thinkingdata.core.router.provider.IAnalyticsProvider;
import cn.thinkingdata.core.utils.TimeUtil;
import cn.thinkingdata.core.utils.ZipUtils;
import cn.thinkingdata.remoteconfig.TDRemoteConfig;
import cn.thinkingdata.remoteconfig.sysconfig.SystemConfigManager;
import cn.thinkingdata.strategy.core.period.Period;
import cn.thinkingdata.strategy.core.result.ResultNotifier;
import cn.thinkingdata.strategy.core.result.TDStrategyResult;
import cn.thinkingdata.strategy.core.result.TDStrategyResultListener;
import cn.thinkingdata.strategy.core.result.TriggerResultRegistry;
import cn.thinkingdata.strategy.core.trigger.EventMatcher;
import cn.thinkingdata.strategy.core.trigger.timer.TimerManager;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.rules.api.RuleEntry;
import cn.thinkingdata.strategy.storage.db.StrategyDbHelper;
import cn.thinkingdata.strategy.storage.db.TaskRecord;
import cn.thinkingdata.strategy.utils.LogUtils;
import cn.thinkingdata.strategy.utils.PrefsHolder;
import cn.thinkingdata.strategy.utils.RuleUtils;
import cn.thinkingdata.strategy.utils.StrategyUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StrategyTaskManager {

    /**
     * Managers keyed by the string given to getInstance; the same string becomes the new manager's
     * appId.
     */
    public static final HashMap instances = new HashMap();
    public final String appId;
    /**
     * Pairs of (elapsedRealtime when queued, event JSON), capped at 20 entries by handleEvent and
     * emptied by flushPendingEvents.
     */
    public final ArrayList pendingEvents;
    /**
     * Ids of push mode 3 tasks that have already produced a result; triggerTask skips these from
     * then on, so each such task pushes at most once per manager.
     */
    public final ArrayList pushedTaskIds;
    /**
     * Task id to StrategyTask, rebuilt by syncTasks, walked by handleEvent for every event and
     * emptied by stop.
     */
    public final HashMap tasks;
    public static long lastCheckTime = 0;
    public static long lastUpdateTime;
    public static long initTime;
    /**
     * Set by syncTasks and cleared by stop; while false, handleEvent drops events outright instead
     * of queueing them.
     */
    public boolean started = false;
    /**
     * Becomes true on the first flush and is not reset anywhere here, including by stop, so after
     * a later sync events go straight to the tasks.
     */
    public boolean pendingFlushed = false;

    /**
     * Builds an empty manager and stores a TaskReference to it in StrategyDbHelper's static
     * taskHolder, so the most recently constructed manager replaces whatever was held there
     * before.
     */
    public StrategyTaskManager(final String appId) {
        this.appId = appId;
        pushedTaskIds = new ArrayList();
        pendingEvents = new ArrayList();
        final TaskReference taskReference = new TaskReference(this);
        StrategyDbHelper.taskHolder = taskReference;
        tasks = new HashMap();
    }

    /**
     * On a miss the lookup is repeated while holding the class lock before a manager is created
     * and stored, so a second caller that also missed finds the first caller's manager instead of
     * making another.
     */
    public static StrategyTaskManager getInstance(final String key) {
        StrategyTaskManager instance = (StrategyTaskManager) instances.get(key);
        if (instance == null) {
            synchronized (StrategyTaskManager.class) {
                instance = (StrategyTaskManager) instances.get(key);
                if (instance == null) {
                    instance = new StrategyTaskManager(key);
                    instances.put(key, instance);
                }
            }
        }
        return instance;
    }

    /**
     * The flag is set before replaying because handleEvent queues events instead of evaluating
     * them while it is false. Each event replays with its queue time as arrivalTime, so events
     * older than a task's eventTimeout are skipped by triggerTask; the list is cleared only after
     * the loop, and replayed events are not added back because the flag is already set.
     */
    public final void flushPendingEvents() {
        pendingFlushed = true;
        if (!pendingEvents.isEmpty()) {
            Iterator iterator = pendingEvents.iterator();
            while (iterator.hasNext()) {
                final Pair pair = (Pair) iterator.next();
                handleEvent((JSONObject) pair.second, ((Long) pair.first).longValue());
            }
            pendingEvents.clear();
        }
    }

    /**
     * Evaluates one event against one task through these stages in order: target event, timeout,
     * validity period, trigger rule, audience, experiment, frequency and sampling limits, then
     * building and posting the result. A failing stage ends the evaluation, often after saving
     * triggerEntity with a status code. An arrivalTime of 0 disables the timeout check.
     */
    public final void triggerTask(final StrategyTask task, final String eventName, final RuleContext context, final long arrivalTime) {
        // A push mode 3 task that already pushed is ignored completely, so its trigger record is
        // not touched again.
        if (!pushedTaskIds.contains(task.taskId)) {
            // The trigger record object is reused across evaluations, so its fields are reset
            // first so that nothing from an earlier event is saved with this one; status always
            // takes the task's pushMode.
            task.triggerEntity.eventName = null;
            task.triggerEntity.triggerTag = null;
            task.triggerEntity.startDate = null;
            task.triggerEntity.endDate = null;
            task.triggerEntity.triggerCount = -1;
            task.triggerEntity.status = task.pushMode;
            boolean contains;
            // An event named like the first entry of StrategyUtils.targetEvents matches every task
            // without consulting the task's trigger.
            if (StrategyUtils.targetEvents[0].equals(eventName)) {
                contains = true;
            } else {
                // Otherwise the task's trigger decides, and a task without a trigger never
                // matches.
                final EventMatcher trigger = task.trigger;
                if (trigger != null) {
                    contains = trigger.matchesEvent(eventName);
                } else {
                    contains = false;
                }
                if (contains) {
                    LogUtils.log("Task (" + task.taskId + ") contains target event");
                }
            }
            if (contains) {
                // Times are elapsedRealtime milliseconds. Example: arrivalTime 10000, current
                // 15500 and eventTimeout 5000 give 5500 > 5000, so the event is too old and the
                // task is skipped without saving anything.
                boolean timedOut = arrivalTime != 0 && SystemClock.elapsedRealtime() - arrivalTime > task.eventTimeout;
                if (!timedOut) {
                    boolean withinPeriod;
                    // Push mode 3 skips the validity period here and the trigger rule below.
                    if (task.pushMode == 3) {
                        withinPeriod = true;
                    } else {
                        final Period period = task.period;
                        // A task without a period is treated as outside its validity period.
                        withinPeriod = (period != null && period.isActive());
                        if (!withinPeriod) {
                            LogUtils.log("Task (" + task.taskId + ") is not in the validity period");
                        }
                    }
                    if (withinPeriod) {
                        boolean matchesRule = task.pushMode == 3 || (task.trigger != null && task.trigger.matchesRule(context));
                        if (matchesRule) {
                            // This start date later becomes ops_trigger_time in the result's
                            // receipt.
                            task.triggerEntity.startDate = new Date(StrategyUtils.now());
                        }
                        if (matchesRule) {
                            // A task without an audience never passes. The rejection codes below
                            // are saved on the trigger record of the task the audience points back
                            // to.
                            if (task.audience == null) {
                                matchesRule = false;
                            } else if (!task.audience.enabled) {
                                // A disabled audience records code 101 and rejects.
                                task.audience.task.triggerEntity.triggerCount = 101;
                                StrategyUtils.saveRecord(task.audience.task.triggerEntity);
                                matchesRule = false;
                            } else {
                                // For each audience filter key the client parameter value from
                                // remote config is looked up. Keys without a leading # first lose
                                // any rule entry taken from the event, so only a client value,
                                // when one exists, is left under that key for the audience rule; #
                                // keys keep the event's entry and may also receive a client value.
                                // This changes the context object passed in, which handleEvent
                                // shares across all tasks for one event.
                                for (final String filterKey : task.audience.filterList) {
                                    final Object clientParamValueForKey = TDRemoteConfig.getClientParamValueForKey(filterKey);
                                    if (!filterKey.startsWith("#")) {
                                        final RuleEntry rule = context.findRule(filterKey);
                                        if (rule != null) {
                                            context.rules.remove(rule);
                                        }
                                    }
                                    if (clientParamValueForKey != null) {
                                        context.put(filterKey, clientParamValueForKey);
                                    }
                                }
                                boolean passed;
                                // An audience without a rule passes.
                                if (task.audience.rule != null) {
                                    LogUtils.log("TargetAudience------start trigger rules------");
                                    passed = task.audience.rule.evaluate(context);
                                    LogUtils.log("TargetAudience------end trigger rules------result is " + passed);
                                } else {
                                    passed = true;
                                }
                                // A failing audience rule records code 102 and rejects.
                                if (!passed) {
                                    task.audience.task.triggerEntity.triggerCount = 102;
                                    StrategyUtils.saveRecord(task.audience.task.triggerEntity);
                                    matchesRule = false;
                                } else {
                                    // The resolved value is kept on the audience and logged as the
                                    // push id; an empty one records code 13 and rejects.
                                    task.audience.resolvedValue = task.audience.resolveValue(context);
                                    LogUtils.log("Push ID :" + task.audience.resolvedValue);
                                    if (!TextUtils.isEmpty(task.audience.resolvedValue)) {
                                        matchesRule = true;
                                    } else {
                                        task.audience.task.triggerEntity.triggerCount = 13;
                                        StrategyUtils.saveRecord(task.audience.task.triggerEntity);
                                        matchesRule = false;
                                    }
                                }
                            }
                            if (matchesRule) {
                                // The record's eventName field receives the audience value
                                // resolved with a null context, not the name of the event.
                                task.triggerEntity.eventName = ((task.audience == null) ? "" : task.audience.resolveValue(null));
                            }
                        }
                        if (matchesRule) {
                            // The experiment group id is stored as the record's triggerTag and
                            // later sent as ops_exp_group_id. The labeled block lets each outcome
                            // jump straight to the assignment after it.
                            if (task.experiment != null) {
                                task.triggerEntity.triggerTag = task.experiment.groupId;
                                boolean experimentPassed = false;
                                experimentCheck:
                                {
                                    // Only an enabled experiment with elimination off is checked;
                                    // any other experiment passes.
                                    if (task.experiment.enabled && !task.experiment.eliminationEnabled) {
                                        boolean emptyGroupRejected;
                                        // An empty group id is rejected, with code 12, unless
                                        // allowEmptyGroup is set.
                                        if (TextUtils.isEmpty(task.experiment.groupId) && !task.experiment.allowEmptyGroup) {
                                            emptyGroupRejected = true;
                                        } else {
                                            emptyGroupRejected = false;
                                        }
                                        if (emptyGroupRejected) {
                                            task.triggerEntity.triggerCount = 12;
                                            StrategyUtils.saveRecord(task.triggerEntity);
                                        }
                                        if (emptyGroupRejected) {
                                            experimentPassed = false;
                                        } else {
                                            final long now = StrategyUtils.now();
                                            // Type 1 passes only when now lies within startTime to
                                            // endTime, both ends included. Example: start 1000,
                                            // end 2000 and now 2000 passes; now 2001 fails without
                                            // any record being saved.
                                            if (task.experiment.type == 1) {
                                                experimentPassed = (now >= task.experiment.startTime &&
                                                        now <= task.experiment.endTime);
                                                break experimentCheck;
                                            }
                                            // Type 2 fails silently before startTime, fails with
                                            // code 10 after endTime and passes in between; every
                                            // other type fails.
                                            if (task.experiment.type == 2) {
                                                if (now < task.experiment.startTime) {
                                                    LogUtils.log("Exp type: " + task.experiment.type + " is less than start time");
                                                    experimentPassed = false;
                                                    break experimentCheck;
                                                }
                                                if (now > task.experiment.endTime) {
                                                    task.triggerEntity.triggerCount = 10;
                                                    StrategyUtils.saveRecord(task.triggerEntity);
                                                    experimentPassed = false;
                                                    break experimentCheck;
                                                }
                                                experimentPassed = true;
                                            } else {
                                                experimentPassed = false;
                                            }
                                        }
                                    } else {
                                        experimentPassed = true;
                                    }
                                }
                                matchesRule = experimentPassed;
                            }
                            if (matchesRule) {
                                boolean hasStarted;
                                // The first branch that applies records its code and blocks the
                                // push, so the order matters: start limit (2), sampling hit (8),
                                // end limit (3), then skip push (9, also stamping endDate). For an
                                // enabled, non-eliminating experiment the push is reached only
                                // when sampleHit is false and skipPush is true.
                                if (task.startFrequency != null && task.startFrequency.isLimitReached()) {
                                    task.triggerEntity.triggerCount = 2;
                                    StrategyUtils.saveRecord(task.triggerEntity);
                                    hasStarted = true;
                                } else if (task.experiment != null && task.experiment.enabled && !task.experiment.eliminationEnabled && task.experiment.sampleHit) {
                                    task.triggerEntity.triggerCount = 8;
                                    StrategyUtils.saveRecord(task.triggerEntity);
                                    LogUtils.log("Task (" + task.taskId + ") is sampling and elimination");
                                    hasStarted = true;
                                } else if (task.endFrequency != null && task.endFrequency.isLimitReached()) {
                                    task.triggerEntity.triggerCount = 3;
                                    StrategyUtils.saveRecord(task.triggerEntity);
                                    hasStarted = true;
                                } else if (task.experiment != null && task.experiment.enabled && !task.experiment.eliminationEnabled && !task.experiment.skipPush) {
                                    task.triggerEntity.triggerCount = 9;
                                    task.triggerEntity.endDate = new Date(StrategyUtils.now());
                                    StrategyUtils.saveRecord(task.triggerEntity);
                                    LogUtils.log("Task (" + task.taskId + ") is skip push");
                                    hasStarted = true;
                                } else {
                                    hasStarted = false;
                                }
                                if (!hasStarted) {
                                    TDStrategyResult triggerResult = null;
                                    // With no result configured nothing is pushed and no final
                                    // code is saved.
                                    if (task.result != null) {
                                        triggerResult = new TDStrategyResult(task.result.task.appId, task.result.task.taskId, task.result.task.channelMsgType);
                                        JSONObject content = new JSONObject();
                                        if (task.result.content != null) {
                                            try {
                                                // Content values are copied key by key: strings go
                                                // through fillPlaceholders and then
                                                // fillEventPlaceholders, objects through
                                                // fillPlaceholdersInObject, arrays element by
                                                // element as objects, and other values unchanged. A
                                                // null fill result drops the key or array element.
                                                // Any exception ends the copy silently, leaving only
                                                // the keys filled so far.
                                                Iterator<String> it = task.result.content.keys();
                                                while (it.hasNext()) {
                                                    String key = it.next();
                                                    Object value = task.result.content.opt(key);
                                                    if (value instanceof String) {
                                                        String filled = task.result.fillEventPlaceholders(task.result.fillPlaceholders((String) value, context), context);
                                                        if (filled != null) {
                                                            content.put(key, filled);
                                                        }
                                                    } else if (value instanceof JSONObject) {
                                                        JSONObject filled = task.result.fillPlaceholdersInObject((JSONObject) value, context);
                                                        if (filled != null) {
                                                            content.put(key, filled);
                                                        }
                                                    } else if (value instanceof JSONArray) {
                                                        JSONArray filledArray = new JSONArray();
                                                        JSONArray ja = (JSONArray) value;
                                                        for (int i = 0; i < ja.length(); i++) {
                                                            JSONObject filled = task.result.fillPlaceholdersInObject(ja.getJSONObject(i), context);
                                                            if (filled != null) {
                                                                filledArray.put(filled);
                                                            }
                                                        }
                                                        content.put(key, filledArray);
                                                    } else {
                                                        content.put(key, value);
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        triggerResult.content = content;
                                        // The push id is the audience value resolved with a null
                                        // context, or an empty string when the result's task has
                                        // no audience.
                                        if (task.result.task.audience == null) {
                                            triggerResult.pushId = "";
                                        } else {
                                            triggerResult.pushId = task.result.task.audience.resolveValue(null);
                                        }
                                        JSONObject userParams = new JSONObject();
                                        if (task.result.channelUserParams != null) {
                                            try {
                                                // Each user parameter entry carries key, value,
                                                // defaultValue and columnName. A value that is
                                                // present and not spelled "null" in any case, which
                                                // also covers JSON null, is used directly. Otherwise
                                                // the part of columnName after the first colon is
                                                // looked up: from the event context when it starts
                                                // with #, then from client parameters if that gave
                                                // nothing or an empty string. Example: columnName
                                                // "user:#level" reads "#level"; if neither source
                                                // has it, defaultValue is used.
                                                for (int i = 0; i < task.result.channelUserParams.length(); i++) {
                                                    JSONObject userParamJson = task.result.channelUserParams.optJSONObject(i);
                                                    if (userParamJson != null) {
                                                        String key = userParamJson.optString("key");
                                                        Object value = userParamJson.opt("value");
                                                        if (value != null && !value.toString().equalsIgnoreCase("null")) {
                                                            userParams.put(key, value);
                                                        } else {
                                                            value = userParamJson.optString("defaultValue");
                                                            String columnName = userParamJson.optString("columnName");
                                                            if (columnName != null) {
                                                                // With no colon the split has a single part, so the
                                                                // default value is kept.
                                                                String[] split = columnName.split(":");
                                                                Object newValue = null;
                                                                if (split != null && split.length >= 2) {
                                                                    String columnKey = split[1];
                                                                    if (columnKey.startsWith("#")) {
                                                                        newValue = context.get(columnKey);
                                                                    }
                                                                    if (newValue == null || newValue.toString().length() == 0) {
                                                                        newValue = TDRemoteConfig.getClientParamValueForKey(columnKey);
                                                                    }
                                                                }
                                                                if (newValue != null) {
                                                                    value = newValue;
                                                                }
                                                                userParams.put(key, value);
                                                            } else {
                                                                userParams.put(key, value);
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        triggerResult.userParams = userParams;
                                        // The receipt carries project id, task id, experiment
                                        // group, trigger time and a fresh random UUID for every
                                        // push, and is nested under #ops_receipt_properties.
                                        JSONObject ext = new JSONObject();
                                        JSONObject receipt = new JSONObject();
                                        try {
                                            receipt.put("ops_project_id", task.result.task.projectId);
                                            receipt.put("ops_task_id", task.result.task.taskId);
                                            receipt.put("ops_exp_group_id", task.result.task.triggerEntity.triggerTag);
                                            final Date startDate = task.result.task.triggerEntity.startDate;
                                            final String appId = task.result.task.appId;
                                            // The device's default time zone is used unless the
                                            // analytics provider reports a #zone_offset for this
                                            // app, in which case that offset, read as a Double,
                                            // chooses the zone for formatting the trigger time.
                                            TimeZone timeZone = TimeZone.getDefault();
                                            final IAnalyticsProvider analyticsProvider = StrategyUtils.getAnalyticsProvider();
                                            if (analyticsProvider != null) {
                                                final Object obj = analyticsProvider.getAnalyticsProperties(appId).get("#zone_offset");
                                                if (obj != null) {
                                                    timeZone = TimeUtil.getTimeZone((Double) obj);
                                                }
                                            }
                                            receipt.put("ops_trigger_time", TimeUtil.formatDate(startDate, "yyyy-MM-dd HH:mm:ss.SSS", timeZone));
                                            receipt.put("ops_task_exec_detail_id", UUID.randomUUID().toString());
                                            ext.put("#ops_receipt_properties", receipt);
                                        } catch (JSONException e2) {
                                            e2.printStackTrace();
                                        }
                                        triggerResult.opsProperties = ext;
                                    }
                                    if (triggerResult != null) {
                                        LogUtils.log("Task (" + task.taskId + ") will be pushed soon");
                                        final TriggerResultRegistry registry = TriggerResultRegistry.getInstance();
                                        // The listener list is read while synchronized on the
                                        // registry; each non-null listener gets its own
                                        // ResultNotifier posted to the registry's handler, so
                                        // delivery happens later on that handler's thread rather
                                        // than here.
                                        synchronized (registry) {
                                            final ArrayList listeners = registry.listeners;
                                            for (int i = 0; i < listeners.size(); i++) {
                                                final TDStrategyResultListener listener = (TDStrategyResultListener) listeners.get(i);
                                                if (listener == null) {
                                                    continue;
                                                }
                                                registry.handler.post(new ResultNotifier(listener, triggerResult));
                                            }
                                        }
                                        // Recording the id makes the check at the top of this
                                        // method skip the task on every later event.
                                        if (task.pushMode == 3) {
                                            pushedTaskIds.add(task.taskId);
                                        }
                                        task.triggerEntity.endDate = new Date(StrategyUtils.now());
                                        // After a push the start frequency is flushed and the end
                                        // frequency records the trigger; later evaluations read
                                        // both through isLimitReached.
                                        if (task.startFrequency != null) {
                                            task.startFrequency.flush();
                                        }
                                        if (task.endFrequency != null) {
                                            task.endFrequency.recordTrigger();
                                        }
                                        // The final code is 5 when the listener list is empty and
                                        // 6 otherwise.
                                        if (TriggerResultRegistry.getInstance().listeners.isEmpty()) {
                                            task.triggerEntity.triggerCount = 5;
                                        } else {
                                            task.triggerEntity.triggerCount = 6;
                                        }
                                        StrategyUtils.saveRecord(task.triggerEntity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * templateCode is the template key, and only "td_strategy" syncs. userId is the user id that
     * keys the stored task rows and the started flag.
     */
    public final void syncTasks(final String templateCode, final String userId) {
        // Returns before changing anything when the system config stops strategies for this app,
        // or when the template is not td_strategy.
        if (SystemConfigManager.getInstance().isStrategyStop(this.appId, "1.4.1") || !TextUtils.equals(templateCode, "td_strategy")) {
            return;
        }
        // The timer manager is created on first use and sent message 101 with the app and user
        // ids; sendMessage only enqueues it, so its handler processes it later.
        if (TimerManager.instance == null) {
            TimerManager.instance = new TimerManager();
        }
        final TimerManager timerManager = TimerManager.instance;
        final Message message = Message.obtain();
        message.what = 101;
        final HashMap timerArgs = new HashMap();
        timerArgs.put("appId", this.appId);
        timerArgs.put("userId", userId);
        message.obj = timerArgs;
        timerManager.handler.sendMessage(message);
        // The started flag is also saved in preferences under appId and userId joined directly,
        // e.g. app "a1" and user "u9" give the key "a1u9".
        this.started = true;
        PrefsHolder.getInstance().setFlag(this.appId + userId, true);
        // A missing task list counts as empty, which then deletes every stored task for this user
        // and drops every in-memory task in the cleanup below.
        JSONArray arrayValue = TDRemoteConfig.getData(this.appId, templateCode).get("td_strategy_info").arrayValue();
        if (arrayValue == null) {
            arrayValue = new JSONArray();
        }
        // Stored rows for this app and user, keyed by task id, used both for version comparison
        // and for finding rows to delete.
        final HashMap allTasksByClientUid = StrategyDbHelper.getInstance().queryTasks(this.appId, userId);
        final ArrayList<String> syncedTaskIds = new ArrayList<String>();
        final ArrayList<String> inactiveTaskIds = new ArrayList<String>();
        final ArrayList<String> reportTaskIds = new ArrayList<String>();
        for (int i = 0; i < arrayValue.length(); ++i) {
            final JSONObject taskJson = arrayValue.optJSONObject(i);
            if (taskJson != null) {
                final String taskId = taskJson.optString("taskId");
                // optLong and optInt return 0 when a field is missing, so a task without a status
                // counts as inactive and one without a version has version 0.
                final long currentVersion = taskJson.optLong("currentVersion");
                final int status = taskJson.optInt("status");
                final TaskRecord taskRecord = new TaskRecord();
                taskRecord.appId = this.appId;
                taskRecord.clientUid = userId;
                taskRecord.taskId = taskId;
                taskRecord.taskVersion = currentVersion;
                // A task whose status is not 1 keeps its row with empty raw data. It is listed in
                // inactiveTaskIds so the cleanup loop spares it, but it is still removed from memory
                // because it is not in syncedTaskIds.
                if (status != 1) {
                    inactiveTaskIds.add(taskId);
                    taskRecord.rawData = "";
                    StrategyDbHelper.getInstance().updateTask(taskRecord);
                } else {
                    // Only active tasks keep their full JSON as raw data.
                    taskRecord.rawData = taskJson.toString();
                    final TaskRecord storedRecord = (TaskRecord) allTasksByClientUid.get(taskId);
                    // A task with no stored row is inserted with its raw data gzipped; the modify
                    // time is saved only when the insert returns a positive row id, and a failure
                    // is logged while the sync goes on.
                    if (storedRecord == null) {
                        final StrategyDbHelper dbHelper = StrategyDbHelper.getInstance();
                        boolean inserted = false;
                        try {
                            final SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                            final ContentValues contentValues = new ContentValues();
                            contentValues.put("app_id", taskRecord.appId);
                            contentValues.put("client_uid", taskRecord.clientUid);
                            contentValues.put("task_id", taskRecord.taskId);
                            contentValues.put("raw_data", ZipUtils.gzip(taskRecord.rawData));
                            contentValues.put("task_version", taskRecord.taskVersion);
                            if (writableDatabase.insert("t_task", null, contentValues) > 0L) {
                                inserted = true;
                            }
                            if (inserted) {
                                StrategyDbHelper.saveModifyTime();
                            }
                        } catch (Exception ex) {
                            LogUtils.logError(ex);
                        }
                    } else if (currentVersion >= storedRecord.taskVersion) {
                        StrategyDbHelper.getInstance().updateTask(taskRecord);
                        if (currentVersion > storedRecord.taskVersion) {
                            StrategyDbHelper.getInstance().deleteEvents(this.appId, userId, taskId);
                        }
                    }
                    syncedTaskIds.add(taskId);
                    StrategyTask strategyTask = (StrategyTask) this.tasks.get(taskId);
                    // A fresh StrategyTask replaces the one in memory when none exists or the
                    // incoming version is equal or newer, so an equal version also replaces it.
                    if (strategyTask == null || currentVersion >= strategyTask.currentVersion) {
                        strategyTask = new StrategyTask(this.appId, userId, taskJson);
                        this.tasks.put(taskId, strategyTask);
                    }
                    // Only tasks in push mode 2 or 3 are collected for the pull report.
                    if (strategyTask.pushMode != 2) {
                        if (strategyTask.pushMode != 3) {
                            continue;
                        }
                    }
                    reportTaskIds.add(taskId);
                }
            }
        }
        // Stored tasks that are neither synced nor inactive lose their task row, their events and
        // their trigger rows; each delete is attempted and its failure logged on its own.
        for (final String storedTaskId : (Set<String>) allTasksByClientUid.keySet()) {
            if (syncedTaskIds.contains(storedTaskId) || inactiveTaskIds.contains(storedTaskId)) {
                continue;
            }
            final StrategyDbHelper taskDbHelper = StrategyDbHelper.getInstance();
            try {
                if (taskDbHelper.getWritableDatabase()
                        .delete("t_task", "app_id=? AND client_uid=? AND task_id=?", new String[]{this.appId, userId, storedTaskId}) > 0L) {
                    StrategyDbHelper.saveModifyTime();
                }
            } catch (Exception ex) {
                LogUtils.logError(ex);
            }
            StrategyDbHelper.getInstance().deleteEvents(this.appId, userId, storedTaskId);
            final StrategyDbHelper triggerDbHelper = StrategyDbHelper.getInstance();
            try {
                if (triggerDbHelper.getWritableDatabase()
                        .delete("t_task_trigger", "app_id=? AND client_uid=? AND task_id=?", new String[]{this.appId, userId, storedTaskId}) > 0L) {
                    StrategyDbHelper.saveModifyTime();
                }
            } catch (Exception ex) {
                LogUtils.logError(ex);
            }
        }
        // In-memory tasks not synced this time are removed, including inactive ones.
        final Iterator iterator = this.tasks.entrySet().iterator();
        while (iterator.hasNext()) {
            if (!syncedTaskIds.contains((String) ((Map.Entry) iterator.next()).getKey())) {
                iterator.remove();
            }
        }
        // The flush runs after the task map is rebuilt, so queued events are checked against the
        // current tasks.
        this.flushPendingEvents();
        if (!reportTaskIds.isEmpty()) {
            try {
                final JSONObject pullEvent = new JSONObject();
                final JSONObject pullResult = new JSONObject();
                // The debug event reports a successful pull with the ids of newly seen tasks under
                // #rcc_pull_result.
                pullResult.put("business_type", "1");
                pullResult.put("is_pull_success", true);
                final JSONArray taskIdList = new JSONArray();
                for (final String taskId : reportTaskIds) {
                    // Each task id is reported only once
                    if (StrategyUtils.reportedTaskIds.contains(taskId)) {
                        continue;
                    }
                    StrategyUtils.reportedTaskIds.add(taskId);
                    taskIdList.put(taskId);
                }
                // Nothing is sent when every id was already reported.
                if (taskIdList.length() > 0) {
                    pullResult.put("ops_task_id_list", taskIdList);
                    pullEvent.put("#rcc_pull_result", pullResult);
                    StrategyUtils.trackEvent("te_ops_client_debug_test", pullEvent, appId, 2);
                }
            } catch (Exception e) {
            }
        }
        // Each push mode 3 task is triggered right away with a fresh rule context and arrivalTime
        // 0, so no timeout applies; tasks that already pushed are skipped inside triggerTask.
        for (final String key : reportTaskIds) {
            final StrategyTask pushTask = (StrategyTask) this.tasks.get(key);
            if (pushTask == null || pushTask.pushMode != 3) {
                continue;
            }
            this.triggerTask(pushTask, "ta_channel_test_event", StrategyUtils.newRuleContext(this.appId), 0L);
        }
    }

    /**
     * arrivalTime is the elapsedRealtime at which the event arrived, or 0 to skip the timeout
     * check.
     */
    public final void handleEvent(final JSONObject jsonObject, final long arrivalTime) {
        // Nothing happens while the system config stops strategies for this app.
        if (SystemConfigManager.getInstance().isStrategyStop(this.appId, "1.4.1")) {
            return;
        }
        if (jsonObject != null) {
            // Events before the first sync, or after stop, are dropped rather than queued.
            if (this.started) {
                final String type = jsonObject.optString("#type");
                final String firstCheckId = jsonObject.optString("#first_check_id");
                // Only track events without a #first_check_id are considered.
                if (TextUtils.equals(type, "track") && TextUtils.isEmpty(firstCheckId)) {
                    if (this.pendingFlushed) {
                        final String eventName = jsonObject.optString("#event_name");
                        final String[] internalEvents = StrategyUtils.internalEvents;
                        // The first three entries of StrategyUtils.internalEvents are ignored as
                        // triggers.
                        for (int i = 0; i < 3; i++) {
                            if (internalEvents[i].equals(eventName)) {
                                return;
                            }
                        }
                        // One context is built per event and shared by all tasks; triggerTask's
                        // audience filters may change it, so tasks later in the loop can see those
                        // changes.
                        final RuleContext context = RuleUtils.buildContext(jsonObject);
                        LogUtils.log("Event received:" + eventName);
                        final Iterator iterator = this.tasks.keySet().iterator();
                        while (iterator.hasNext()) {
                            final StrategyTask strategyTask = (StrategyTask) this.tasks.get((String) iterator.next());
                            if (strategyTask == null) {
                                continue;
                            }
                            this.triggerTask(strategyTask, eventName, context, arrivalTime);
                        }
                    } else if (this.pendingEvents.size() < 20) {
                        // Before the first flush, events are queued with their arrival time, up to
                        // 20; events beyond that are dropped.
                        this.pendingEvents.add(new Pair(SystemClock.elapsedRealtime(), jsonObject));
                    }
                }
            }
        }
    }

    /**
     * Only the td_strategy template is stopped; the in-memory tasks are dropped and the started
     * flag is cleared both here and in preferences, so events are ignored until the next sync.
     * pendingFlushed and pushedTaskIds keep their values.
     */
    public final void stop(final String templateCode, final String userId) {
        if (SystemConfigManager.getInstance().isStrategyStop(this.appId, "1.4.1")) {
            return;
        }
        if (TextUtils.equals(templateCode, "td_strategy")) {
            this.tasks.clear();
            this.started = false;
            PrefsHolder.getInstance().setFlag(this.appId + userId, false);
        }
    }
}
