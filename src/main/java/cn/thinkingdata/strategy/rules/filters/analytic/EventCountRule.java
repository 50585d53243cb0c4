/*
 * Decides whether the stored counts plus the current event's count reach a target within the
 * trigger's period. when first builds the relation properties. It then queries stored records for
 * this app, instance, task and trigger inside the period's range, sums the matching ones, adds the
 * current contribution while the period is active, and compares the total with num. On success it
 * deletes the counted records. On failure it stores the current contribution as a new record, so
 * later evaluations add to it. Subclasses change the contribution, the comparison and the log text
 * through getPropertyCount, isMeetCondition and getQuota.
 */
package cn.thinkingdata.strategy.rules.filters.analytic;

import android.text.TextUtils;
import android.util.Pair;

import cn.thinkingdata.strategy.core.period.Period;
import cn.thinkingdata.strategy.core.trigger.BaseTrigger;
import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.storage.db.EventRecord;
import cn.thinkingdata.strategy.storage.db.StrategyDbHelper;
import cn.thinkingdata.strategy.utils.LogUtils;
import cn.thinkingdata.strategy.utils.RuleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * describe : 次数规则
 */
@RuleAttributes(description = "总次数", name = "A200")
public class EventCountRule extends AbstractCountRule {

    public EventCountRule(JSONObject jsonObject, BaseTrigger checkTrigger) {
        super(jsonObject, checkTrigger);
    }

    @ActionMethod
    public void then(RuleContext context) {

    }

    @RuleMarker
    public boolean when(RuleContext context) {
        try {
            Period period = triggerRule.getPeriod();
            // Without a period there is no time window to count in, so the rule fails.
            if (null == period) return false;
            Pair<Boolean, JSONObject> relationPair = triggerRule.buildRelationProps(context);
            // When the trigger reports no usable relation properties, the rule fails before
            // querying or storing anything.
            if (!relationPair.first) {
                return false;
            }
            Pair<Long, Long> range = period.computeRange();

            // This record first acts as the query filter; if the condition fails it is completed
            // with key, count and relation and then inserted.
            EventRecord queryProps = new EventRecord();
            queryProps.appId = triggerRule.task.appId;
            queryProps.clientUid = triggerRule.instanceId;
            queryProps.taskId = triggerRule.task.taskId;
            queryProps.triggerId = triggerRule.eventTriggerType;

            LogUtils.log("EventName："
                    + eventName
                    + " Start ："
                    + RuleUtils.formatTime(range.first)
                    + " End ："
                    + RuleUtils.formatTime(range.second));

            // The query returns every record in the range for this task and trigger; filtering by
            // key and relation happens in getEventCount.
            Pair<Double, List<String>> eventCountPair = getEventCount(StrategyDbHelper.getInstance().queryEvents(queryProps, range.first, range.second), relationPair.second);

            // Double.MIN_VALUE is the value subclasses return when the current event has no usable
            // number; then nothing is counted or stored.
            double currentEventCount = getPropertyCount(context);
            if (currentEventCount == Double.MIN_VALUE) return false;

            double deviceCount = eventCountPair.first;
            // The current event counts only while the period is active; e.g. 3 stored plus 1
            // current gives 4, which meets num 4 in the base rule.
            if (null != triggerRule.period && triggerRule.period.isActive()) {
                deviceCount += currentEventCount;
            }

            LogUtils.log("EventName："
                    + eventName
                    + getQuota()
                    + " Trigger Count："
                    + deviceCount
                    + " Target Count："
                    + num);

            if (isMeetCondition(deviceCount, num)) {
                // The counted records are removed so they do not count toward a later hit; for
                // caliber type 0, every record under this key for the trigger's filters is cleared
                // as well.
                StrategyDbHelper.getInstance().deleteEventsByIds(eventCountPair.second);
                if (triggerRule.getCaliberType() == 0) {
                    StrategyDbHelper.getInstance().deleteEventsByKey(triggerRule.getFilters(), key);
                }
                return true;
            } else {
                // With num 3 and one event per evaluation, the first two calls each store a record
                // and the third sees 2 stored plus 1 current.
                queryProps.key = key;
                queryProps.num = currentEventCount;
                queryProps.event = relationPair.second.toString();
                StrategyDbHelper.getInstance().insertEvent(queryProps);
            }
        } catch (Exception e) {
            LogUtils.log("EventName：" + eventName + " rule evaluation failed: " + e);

        }
        return false;
    }

    /**
     * Sums num over records whose key equals this rule's key and whose stored event matches the
     * relation, and collects their ids for deletion. Records with other keys are skipped. The scan
     * stops at the first non-matching record whose key is in the trigger's relationProps, so later
     * records are not counted.
     */
    private Pair<Double, List<String>> getEventCount(List<EventRecord> events, JSONObject relation) {
        double eventCount = 0;
        List<String> ids = new ArrayList<>();
        for (EventRecord event : events) {
            if (TextUtils.equals(event.key, key) && triggerRule.matchRelationProps(event.event, relation)) {
                eventCount += event.num;
                ids.add(event.eventId + "");
                continue;
            }
            if (triggerRule.relationProps.contains(event.key)) {
                break;
            }
        }
        return new Pair<>(eventCount, ids);
    }

    public String getQuota() {
        return "";
    }

    /**
     * The base contribution is one event per evaluation; a subclass returns a property value
     * instead.
     */
    public double getPropertyCount(RuleContext context) {
        return 1;
    }

    /**
     * The default comparison passes when the total is at least num.
     */
    public boolean isMeetCondition(double deviceCount, double targetEventCount) {
        return deviceCount >= targetEventCount;
    }

}
