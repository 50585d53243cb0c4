/*
 * Counts and enforces per-channel touch limits. Each trigger is stored as a row in
 * t_channel_trigger keyed by appId, the audience's resolved push id and the task's channel id. The
 * inherited limit check counts the rows inside each configured period window. Rules come from a
 * JSON array string, and each one becomes a week, day, hour or minute period bounded by the task's
 * own time range. parseRule is called from the base constructor, before this class's constructor
 * body runs.
 */
package cn.thinkingdata.strategy.core.frequency;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import cn.thinkingdata.strategy.core.period.DayPeriod;
import cn.thinkingdata.strategy.core.period.FixedPeriod;
import cn.thinkingdata.strategy.core.period.HourPeriod;
import cn.thinkingdata.strategy.core.period.MinutePeriod;
import cn.thinkingdata.strategy.core.period.PeriodConfig;
import cn.thinkingdata.strategy.core.period.PeriodSpec;
import cn.thinkingdata.strategy.core.period.PeriodTypes;
import cn.thinkingdata.strategy.core.period.WeekPeriod;
import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.storage.db.StrategyDbHelper;
import cn.thinkingdata.strategy.storage.db.TouchRecord;
import cn.thinkingdata.strategy.utils.LogUtils;
import cn.thinkingdata.strategy.utils.RuleUtils;
import cn.thinkingdata.strategy.utils.StrategyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelFrequency extends FrequencyLimit {

    /**
     * Built on the first record or count and then kept, so the push id stays whatever the audience
     * had resolved at that moment, or "" if it had resolved nothing.
     */
    public TouchRecord channelRecord;

    public ChannelFrequency(StrategyTask task, JSONObject audienceRule) {
        super(task, audienceRule);
    }

    @Override
    public final void recordTrigger() {
        StrategyDbHelper dbHelper = StrategyDbHelper.getInstance();
        if (this.channelRecord == null) {
            this.channelRecord = new TouchRecord(this.task.appId, this.task.audience == null ? "" : this.task.audience.resolveValue(null), this.task.channelId);
        }
        TouchRecord record = this.channelRecord;
        try {
            ContentValues values = new ContentValues();
            values.put("app_id", record.appId);
            values.put("push_id", record.pushId);
            values.put("channel_id", record.channelId);
            values.put("trigger_time", Long.valueOf(StrategyUtils.getCurrentTime()));
            // The modify time is saved only when insert returns a positive row id; a failed insert
            // returns -1.
            if (dbHelper.getWritableDatabase().insert("t_channel_trigger", null, values) > 0L) {
                StrategyDbHelper.saveModifyTime();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public final int countTriggers(long start, long end) {
        if (this.channelRecord == null) {
            this.channelRecord = new TouchRecord(this.task.appId, this.task.audience == null ? "" : this.task.audience.resolveValue(null), this.task.channelId);
        }
        TouchRecord record = this.channelRecord;
        LogUtils.log("Touch Limit PushID: " + record.pushId + " Start : " + RuleUtils.formatTime(start) + " End : " + RuleUtils.formatTime(end));
        StrategyDbHelper dbHelper = StrategyDbHelper.getInstance();
        // Returns -1 when isDatabaseChanged reports true; FrequencyLimit.isLimitReached skips
        // negative counts, so this rule then does not block.
        if (StrategyDbHelper.isDatabaseChanged()) {
            return -1;
        }
        Cursor cursor = null;
        try {
            // Both bounds are inclusive and are bound as decimal strings.
            cursor = dbHelper.getReadableDatabase()
                    .rawQuery("SELECT COUNT(*) FROM t_channel_trigger WHERE app_id=? AND push_id=?  AND channel_id=?  AND trigger_time>=?  AND trigger_time<=?",
                            new String[]{record.appId, record.pushId, record.channelId, "" + start, "" + end});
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
    public final void parseRule(JSONObject audienceRule) {
        // When the flag is false, no rules are parsed and isLimitReached returns false.
        this.enabled = audienceRule.optBoolean("enableChannelTouchLimits");
        if (this.enabled) {
            String channelTouchLimitStr = audienceRule.optString("channelTouchLimitsRuleDef");
            JSONArray rules = null;
            try {
                // An unparsable definition is only printed; enabled stays true but no limits are
                // added, so nothing blocks.
                rules = new JSONArray(channelTouchLimitStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (rules != null) {
                // A null task period throws here; the base constructor swallows the exception,
                // leaving the limits added so far.
                FixedPeriod taskPeriod = this.task.period;
                Pair timeRange = taskPeriod.computeRange();
                PeriodSpec periodSpec = new PeriodSpec();
                periodSpec.startMillis = (Long) timeRange.first;
                periodSpec.endMillis = (Long) timeRange.second;
                for (int i = 0; i < rules.length(); ++i) {
                    JSONObject rule = rules.optJSONObject(i);
                    if (rule != null) {
                        // Unlike TaskFrequency, a maxTimes of 0 or a missing one is kept, and then
                        // any active window blocks, since count 0 gives 0 + 1 > 0.
                        int maxTimes = rule.optInt("maxTimes");
                        PeriodConfig periodConfig = new PeriodConfig();
                        periodConfig.count = rule.optInt("timeCycleNumber");
                        int unitInt = PeriodTypes.parseUnit(rule.optString("timeCycleUnit"));
                        periodConfig.unit = unitInt;
                        // Units other than these four, such as a month, are dropped without
                        // notice.
                        if (unitInt == PeriodTypes.WEEK_TYPE) {
                            this.limits.add(new Pair(new WeekPeriod(periodSpec, periodConfig), maxTimes));
                        } else if (unitInt == PeriodTypes.DAY_TYPE) {
                            this.limits.add(new Pair(new DayPeriod(periodSpec, periodConfig), maxTimes));
                        } else if (unitInt == PeriodTypes.HR_TYPE) {
                            this.limits.add(new Pair(new HourPeriod(periodSpec, periodConfig), maxTimes));
                        } else if (unitInt == PeriodTypes.MIN_TYPE) {
                            this.limits.add(new Pair(new MinutePeriod(periodSpec, periodConfig), maxTimes));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void flush() {
        this.recordTrigger();
    }
}
