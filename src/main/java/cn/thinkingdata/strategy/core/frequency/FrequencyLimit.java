/*
 * Base for frequency caps. A subclass parses its rules into limits, a list of pairs of a Period
 * and an Integer maximum, and supplies the storage to record and count triggers. isLimitReached
 * combines the limits with those counts. The base flush records a trigger only when limits are
 * enabled and present, and subclasses may override it.
 */
package cn.thinkingdata.strategy.core.frequency;

import android.util.Pair;

import cn.thinkingdata.strategy.core.period.Period;
import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FrequencyLimit {

    public final ArrayList limits;
    public boolean enabled = false;
    public final StrategyTask task;
    public final String userId;

    public FrequencyLimit(StrategyTask task, JSONObject audienceRule) {
        this.task = task;
        this.limits = new ArrayList();
        // The user key for stored triggers is the task's instanceId.
        this.userId = task.instanceId;
        try {
            // parseRule runs inside this constructor, before any subclass field initializers, so a
            // subclass field with an initializer would overwrite what parseRule stored in it. Any
            // exception is swallowed, leaving enabled and limits as they were at that point.
            parseRule(audienceRule);
        } catch (Exception e) {
        }
    }

    public abstract void parseRule(JSONObject audienceRule) throws JSONException;

    public abstract void recordTrigger();

    public abstract int countTriggers(long start, long end);

    public void flush() {
        if (this.enabled && this.limits.size() > 0) {
            recordTrigger();
        }
    }

    /**
     * Returns true at the first active period whose stored count plus the pending trigger exceeds
     * its maximum. For example, a maximum of 3 with 3 rows gives 4 > 3 and blocks, while 2 rows
     * gives 3 and passes. Inactive periods and negative counts are skipped, and an empty list
     * returns false.
     */
    public final boolean isLimitReached() {
        if (!this.enabled) {
            return false;
        } else {
            Iterator iterator = limits.iterator();

            Pair rule;
            do {
                while (true) {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    Object next = iterator.next();
                    rule = (Pair) next;
                    Period period = (Period) rule.first;
                    if (!period.isActive()) {
                        continue;
                    }

                    Pair timeRange = period.computeRange();
                    long start = (Long) timeRange.first;
                    long end = (Long) timeRange.second;
                    int count = countTriggers(start, end);
                    if (count < 0) {
                        continue;
                    }

                    LogUtils.log("Current Count: " + (count + 1) + " Target Count: " + rule.second);
                    if (count + 1 > (Integer) rule.second) {
                        // break leaves the inner loop, and do-while(false) then ends, so control
                        // reaches return true.
                        break;
                    }
                }
            } while (false);

            return true;
        }
    }
}
