/*
 * Adapts a trigger rule list to an EventMatcher by delegating to one trigger, which TriggerFactory
 * builds from the rule's trigger type and caliber type.
 */
package cn.thinkingdata.strategy.core.trigger;

import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventTriggerWrapper implements EventMatcher {
    public BaseTrigger trigger;

    public EventTriggerWrapper(StrategyTask task, JSONArray rules) {
        // Anything but exactly one rule leaves trigger null, and both match methods then return
        // false.
        if (rules.length() != 1) return;
        JSONObject rule = rules.optJSONObject(0);
        int triggerType = rule.optInt("eventTriggerType");
        int caliberType = rule.optInt("eventTriggerCaliberType");
        trigger = TriggerFactory.create(task, rule, triggerType, caliberType, 0);
    }

    @Override
    public boolean matchesRule(RuleContext context) {
        return trigger != null && trigger.matchesRule(context);
    }

    @Override
    public boolean matchesEvent(String eventName) {
        return trigger != null && trigger.matchesEvent(eventName);
    }
}
