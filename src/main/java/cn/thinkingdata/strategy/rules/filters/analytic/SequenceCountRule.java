/*
 * Count rule that takes the shared key, event name, target and trigger from its parent, but whose
 * when method returns false for every context without reading it.
 */
package cn.thinkingdata.strategy.rules.filters.analytic;

import cn.thinkingdata.strategy.core.trigger.BaseTrigger;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import org.json.JSONObject;

public class SequenceCountRule extends AbstractCountRule {

    public SequenceCountRule(JSONObject jsonObject, BaseTrigger triggerRule) {
        super(jsonObject, triggerRule);
    }

    @RuleMarker
    public boolean when(RuleContext context) {
        return false;
    }
}
