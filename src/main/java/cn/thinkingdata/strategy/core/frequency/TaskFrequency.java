/*
 * Enforces a per-user, per-task trigger cap. Each trigger is a row in t_task_trigger keyed by
 * appId, the task's instanceId and taskId, and the inherited check counts the rows inside the
 * window of the single configured rule. The rule is read from the "frequencyLimits" JSON string,
 * and its ruleType picks a period anchored to the task's own time range. The rule is kept only
 * when a period was built and maxTimes is positive.
 */
package cn.thinkingdata.strategy.core.frequency;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import cn.thinkingdata.strategy.core.period.BoundedDayPeriod;
import cn.thinkingdata.strategy.core.period.BoundedHourPeriod;
import cn.thinkingdata.strategy.core.period.BoundedMinutePeriod;
import cn.thinkingdata.strategy.core.period.BoundedMonthPeriod;
import cn.thinkingdata.strategy.core.period.BoundedWeekPeriod;
import cn.thinkingdata.strategy.core.period.CurrentPeriod;
import cn.thinkingdata.strategy.core.period.FixedPeriod;
import cn.thinkingdata.strategy.core.period.Period;
import cn.thinkingdata.strategy.core.period.PeriodConfig;
import cn.thinkingdata.strategy.core.period.PeriodSpec;
import cn.thinkingdata.strategy.core.period.PeriodTypes;
import cn.thinkingdata.strategy.core.period.RecentPeriod;
import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.storage.db.StrategyDbHelper;
import cn.thinkingdata.strategy.storage.db.TaskKey;
import cn.thinkingdata.strategy.utils.LogUtils;
import cn.thinkingdata.strategy.utils.RuleUtils;
import cn.thinkingdata.strategy.utils.StrategyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskFrequency extends FrequencyLimit {

    /**
     * Built on first use from the task, and shared by recordTrigger and countTriggers so that the
     * rows written and the rows counted use the same key.
     */
    public TaskKey taskKey;

    public TaskFrequency(StrategyTask task, JSONObject audienceRule) {
        super(task, audienceRule);
    }

    @Override
    public final void recordTrigger() {
        StrategyDbHelper dbHelper = StrategyDbHelper.getInstance();
        if (this.taskKey == null) {
            this.taskKey = new TaskKey();
            this.taskKey.appId = this.task.appId;
            this.taskKey.clientUid = this.userId;
            this.taskKey.taskId = this.task.taskId;
        }
        TaskKey key = this.taskKey;
        try {
            ContentValues values = new ContentValues();
            values.put("app_id", key.appId);
            values.put("client_uid", key.clientUid);
            values.put("task_id", key.taskId);
            values.put("trigger_time", Long.valueOf(StrategyUtils.getCurrentTime()));
            // The modify time is saved only when insert returns a positive row id.
            if (dbHelper.getWritableDatabase().insert("t_task_trigger", null, values) > 0L) {
                StrategyDbHelper.saveModifyTime();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public final int countTriggers(long start, long end) {
        if (this.taskKey == null) {
            this.taskKey = new TaskKey();
            this.taskKey.appId = this.task.appId;
            this.taskKey.clientUid = this.userId;
            this.taskKey.taskId = this.task.taskId;
        }
        TaskKey key = this.taskKey;
        LogUtils.log("Frequency Limit UserID: " + key.clientUid + " Start : " + RuleUtils.formatTime(start) + " End : " + RuleUtils.formatTime(end));
        StrategyDbHelper dbHelper = StrategyDbHelper.getInstance();
        // Returns -1 when isDatabaseChanged reports true, which makes the base check skip this
        // rule.
        if (StrategyDbHelper.isDatabaseChanged()) {
            return -1;
        }
        Cursor cursor = null;
        try {
            // Both bounds are inclusive and are bound as decimal strings.
            cursor = dbHelper.getReadableDatabase()
                    .rawQuery("SELECT COUNT(*) FROM t_task_trigger WHERE app_id=? AND client_uid=?  AND task_id=?  AND trigger_time>=?  AND trigger_time<=?",
                            new String[]{key.appId, key.clientUid, key.taskId, "" + start, "" + end});
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    @Override
    public final void parseRule(JSONObject audienceRule) throws JSONException {
        String frequencyLimitStr = audienceRule.optString("frequencyLimits");
        // A missing key gives "", and that or any invalid string throws JSONException here. The
        // exception reaches the base constructor and is swallowed there, so enabled stays false.
        JSONObject frequencyLimit = new JSONObject(frequencyLimitStr);
        this.enabled = frequencyLimit.optBoolean("enableFrequencyLimits");
        if (this.enabled) {
            JSONArray ruleList = frequencyLimit.optJSONArray("ruleList");
            if (ruleList != null && ruleList.length() > 0) {
                // Only the first entry of ruleList is used; any further entries are ignored.
                JSONObject rule = ruleList.optJSONObject(0);
                if (rule != null) {
                    int maxTimes = rule.optInt("maxTimes");
                    StrategyTask task = this.task;
                    Period period = null;
                    try {
                        String ruleType = rule.optString("ruleType");
                        FixedPeriod taskPeriod = task.period;
                        // Without a task period, no period is built, so no limit is added.
                        if (taskPeriod != null) {
                            Pair timeRange = taskPeriod.computeRange();
                            PeriodSpec periodSpec = new PeriodSpec();
                            periodSpec.startMillis = (Long) timeRange.first;
                            periodSpec.endMillis = (Long) timeRange.second;
                            int ruleIndex = -1;
                            // Each case checks equals after its hash matches, so only the four
                            // exact names map to an index; any other value, including an empty
                            // ruleType, stays -1 and builds no period.
                            switch (ruleType.hashCode()) {
                                case -1772404524:
                                    if (ruleType.equals("TIME_CYCLE")) {
                                        ruleIndex = 1;
                                    }
                                    break;
                                case -808364792:
                                    if (ruleType.equals("TIME_CYCLE_ROLL")) {
                                        ruleIndex = 3;
                                    }
                                    break;
                                case 2567557:
                                    if (ruleType.equals("TASK")) {
                                        ruleIndex = 0;
                                    }
                                    break;
                                case 2143474382:
                                    if (ruleType.equals("CLIENT_START")) {
                                        ruleIndex = 2;
                                    }
                                    break;
                                default:
                                    ruleIndex = -1;
                            }

                            int unitInt;
                            PeriodConfig periodConfig;
                            JSONObject startDef;
                            switch (ruleIndex) {
                                case 0:
                                    // TASK: the window is the task's own start and end.
                                    period = new FixedPeriod(periodSpec);
                                    break;
                                case 1:
                                    // TIME_CYCLE: a RecentPeriod whose count and unit come from
                                    // timeCycleNumber and timeCycleUnit.
                                    periodConfig = new PeriodConfig();
                                    periodConfig.count = rule.optInt("timeCycleNumber");
                                    unitInt = PeriodTypes.parseUnit(rule.optString("timeCycleUnit"));
                                    periodConfig.unit = unitInt;
                                    period = new RecentPeriod(periodSpec, periodConfig);
                                    break;
                                case 2:
                                    // CLIENT_START: a CurrentPeriod built from the task range
                                    // alone.
                                    period = new CurrentPeriod(periodSpec);
                                    break;
                                case 3:
                                    periodConfig = new PeriodConfig();
                                    periodConfig.count = rule.optInt("timeCycleNumber");
                                    periodConfig.unit = PeriodTypes.parseUnit(rule.optString("timeCycleUnit"));
                                    // timeCycleDef is optional; when it is absent, day and start
                                    // time keep the PeriodConfig defaults. When present, startDay
                                    // sets the day and RuleUtils.parseStartTime writes startTime
                                    // into the config.
                                    startDef = rule.optJSONObject("timeCycleDef");
                                    if (startDef != null) {
                                        periodConfig.day = startDef.optInt("startDay");
                                        RuleUtils.parseStartTime(startDef.optString("startTime"), periodConfig);
                                    }

                                    unitInt = periodConfig.unit;
                                    // This branch is the only one that accepts a month unit; an
                                    // unknown unit leaves period null.
                                    if (unitInt == PeriodTypes.DAY_TYPE) {
                                        period = new BoundedDayPeriod(periodSpec, periodConfig);
                                    } else if (unitInt == PeriodTypes.WEEK_TYPE) {
                                        period = new BoundedWeekPeriod(periodSpec, periodConfig);
                                    } else if (unitInt == PeriodTypes.MONTH_TYPE) {
                                        period = new BoundedMonthPeriod(periodSpec, periodConfig);
                                    } else if (unitInt == PeriodTypes.HR_TYPE) {
                                        period = new BoundedHourPeriod(periodSpec, periodConfig);
                                    } else if (unitInt == PeriodTypes.MIN_TYPE) {
                                        period = new BoundedMinutePeriod(periodSpec, periodConfig);
                                    }
                                    break;
                                default:
                                    period = null;
                            }
                        }
                    } catch (Exception e) {
                        // The error is only printed; each case assigns period last, so period is
                        // still null when building failed.
                        e.printStackTrace();
                    }

                    // A maxTimes of 0 or a missing one drops the rule, unlike in ChannelFrequency.
                    if (period != null && maxTimes > 0) {
                        this.limits.add(new Pair(period, maxTimes));
                    }
                }
            }
        }
    }
}
