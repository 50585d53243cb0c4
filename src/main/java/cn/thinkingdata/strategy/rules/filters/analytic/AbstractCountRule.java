/*
 * Holds the fields shared by the count rules: a record key, an event name and a target number read
 * from the rule JSON, plus the trigger whose period and filters subclasses use.
 */
package cn.thinkingdata.strategy.rules.filters.analytic;

import cn.thinkingdata.strategy.core.trigger.BaseTrigger;

import org.json.JSONObject;

public class AbstractCountRule {

    public int num;
    public String key;
    public String eventName;
    public final BaseTrigger triggerRule;

    public AbstractCountRule(JSONObject jsonObject, BaseTrigger triggerRule) {
        try {
            // The opt getters return defaults instead of throwing, so missing fields leave an
            // empty key or name and a zero target.
            key = jsonObject.optString("key");
            eventName = jsonObject.optString("eventName");
            num = jsonObject.optInt("num");
        } catch (Exception e) {
        }
        this.triggerRule = triggerRule;
    }
}
