/*
 * Evaluates events for a strategy task against a trigger that also carries a blacklist.
 * parseEvents builds one rule group per blacklist entry and adds each entry's event name to
 * relationProps, so matchesEvent accepts those events too. In matchesRule, an event whose name is
 * in relationProps is checked against the blacklist rules and stored as an EventRecord when they
 * match. Every other event is decided by activationRules. getPeriod replaces the base period with
 * a recent window when a window gap was configured.
 */
package cn.thinkingdata.strategy.core.trigger;

import android.util.Pair;

import cn.thinkingdata.strategy.core.period.Period;
import cn.thinkingdata.strategy.core.period.PeriodConfig;
import cn.thinkingdata.strategy.core.period.PeriodSpec;
import cn.thinkingdata.strategy.core.period.PeriodTypes;
import cn.thinkingdata.strategy.core.period.RecentPeriod;
import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.rules.support.composite.ActivationRuleGroup;
import cn.thinkingdata.strategy.rules.support.composite.CompositeRule;
import cn.thinkingdata.strategy.rules.support.composite.UnitRuleGroup;
import cn.thinkingdata.strategy.storage.db.EventRecord;
import cn.thinkingdata.strategy.storage.db.StrategyDbHelper;
import cn.thinkingdata.strategy.utils.LogUtils;
import cn.thinkingdata.strategy.utils.RuleUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlackListTrigger extends BaseTrigger {
    /**
     * Built only when the JSON has a blackList array; it stays null otherwise.
     */
    public ActivationRuleGroup blackListRules;
    /**
     * Window length used by getPeriod; null unless parseEvents read a positive windowGap and a
     * unit that parseUnit maps to a non-zero value.
     */
    public PeriodConfig windowGap;
    /**
     * Result of parseRelationProps, which getRelationPropList hands out.
     */
    public ArrayList conditions;

    public BlackListTrigger(StrategyTask task, JSONObject obj, int eventTriggerType) {
        super(task, obj, eventTriggerType);
    }

    @Override
    public final boolean matchesEvent(String eventName) {
        return eventNames.contains(eventName) || relationProps.contains(eventName);
    }

    @Override
    public final Period getPeriod() {
        if (this.period == null) {
            return null;
        }
        if (windowGap == null) {
            return this.period;
        }

        // Copies the base period's computed start and end into a PeriodSpec and pairs it with
        // windowGap in a RecentPeriod, instead of returning the base period.
        Pair<Long, Long> range = this.period.computeRange();
        PeriodSpec spec = new PeriodSpec();
        spec.endMillis = range.second;
        spec.startMillis = range.first;
        return new RecentPeriod(spec, windowGap);
    }

    @Override
    public final boolean matchesRule(RuleContext ctx) {
        Object eventNameObj = ctx.get("#event_name");
        String info = "";
        if (null != eventNameObj && relationProps.contains(eventNameObj.toString())) {
            // Blacklisted events are only recorded; they never activate the trigger.
            info = eventNameObj.toString();
            LogUtils.logDebug("BlackList Event:" + info + "------start trigger rules------");
            boolean result = blackListRules.evaluate(ctx);
            LogUtils.logDebug("BlackList Event:" + info + "------end trigger rules------result is " + result);
            // A matched blacklist event is stored with num 1.0 under this task, instance and
            // trigger type; the method still returns false for it.
            if (result) {
                EventRecord eventRecord = new EventRecord();
                eventRecord.appId = task.appId;
                eventRecord.clientUid = instanceId;
                eventRecord.taskId = task.taskId;
                eventRecord.key = eventNameObj.toString();
                eventRecord.triggerId = (eventTriggerType);
                eventRecord.num = 1.0;
                StrategyDbHelper.getInstance().insertEvent(eventRecord);
            }
        } else {
            info = "TriggerID：" + eventTriggerType;
            LogUtils.logDebug(info + "------start trigger rules------");
            // An event not named in relationProps is decided only by activationRules, and that
            // result is returned directly.
            boolean result = activationRules.evaluate(ctx);
            LogUtils.logDebug(info + "------end trigger rules------result is " + result);
            return result;
        }
        return false;
    }

    @Override
    public final void parseEvents(JSONObject obj) throws JSONException {
        // The base parse runs first; the blacklist loop below then adds its event names to
        // relationProps.
        super.parseEvents(obj);
        int gap = obj.optInt("windowGap");
        int unit = PeriodTypes.parseUnit(obj.optString("windowGapTimeUnit"));

        // Both a positive gap and a parsed unit are required. For example, windowGap 0, or a unit
        // string that parseUnit maps to 0, leaves windowGap null, and getPeriod then returns the
        // base period unchanged.
        if (gap > 0 && unit != 0) {
            PeriodConfig conf = new PeriodConfig();
            conf.count = gap;
            conf.unit = unit;
            this.windowGap = conf;
        } else {
            windowGap = null;
        }

        this.conditions = parseRelationProps(obj);

        JSONArray blackList = obj.optJSONArray("blackList");
        if (null != blackList) {
            this.blackListRules = new ActivationRuleGroup();

            for (int i = 0; i < blackList.length(); i++) {
                JSONObject cond = blackList.optJSONObject(i);
                // Entries that are not JSON objects are skipped without adding a name or a rule.
                if (null == cond) {
                    continue;
                }
                String eventName = cond.optString("eventName");
                // Registering the name here is what sends this event to the blacklist branch of
                // matchesRule and makes matchesEvent accept it.
                relationProps.add(eventName);
                CompositeRule unitRuleGroup = new UnitRuleGroup();
                int relation = cond.optInt("relation");
                JSONArray filtsArray = cond.optJSONArray("filts");
                // The filter rule may be null, in which case the unit group holds only the
                // event-name rule.
                CompositeRule filtsRule = RuleUtils.buildRelationRule(relation, filtsArray, this.task.tzOffset);
                CompositeRule eventNameRule = RuleUtils.buildEventNameRule(eventName);
                unitRuleGroup.addRule(eventNameRule);
                if (null != filtsRule) {
                    unitRuleGroup.addRule(filtsRule);
                }
                blackListRules.addRule(unitRuleGroup);
            }
        }
    }

    @Override
    public final ArrayList getRelationPropList() {
        // Returns a fresh empty list instead of null when conditions has not been set.
        if (this.conditions == null){
            return new ArrayList();
        }
        return this.conditions;
    }
}
