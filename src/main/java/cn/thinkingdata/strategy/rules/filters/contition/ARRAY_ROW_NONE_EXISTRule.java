/*
 * Variant of the row-array condition that passes only when no object in the array satisfies the
 * nested filters. It reuses the parent's row conversion and composite rule, and changes only the
 * loop in isRowTypeCondition.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.rules.support.composite.CompositeRule;

import java.util.List;

import org.json.JSONObject;

/**
 * describe : 没有对象满足
 */
@RuleAttributes(description = "没有对象满足", name = "C23")
public class ARRAY_ROW_NONE_EXISTRule extends ARRAY_ROW_EXIST_INCLUDERule {
    public ARRAY_ROW_NONE_EXISTRule(JSONObject ruleJson, double zoneOffset) {
        super(ruleJson, zoneOffset);
    }

    @Override
    @ActionMethod
    public void then(RuleContext context) {
    }

    @Override
    @RuleMarker
    public boolean when(RuleContext context) {
        return isCondition(context);
    }

    @Override
    public boolean isRowTypeCondition(CompositeRule rule, List<RuleContext> allRules, Object zoneOffset) {
        if (rule == null) {
            return false;
        }
        // Fails on the first matching row. An empty row list passes, and a null rule fails. E.g.
        // rows with status a and b checked against status = b fail on b.
        for (RuleContext oneRuleContext : allRules) {
            oneRuleContext.putValue("#zone_offset", zoneOffset);
            if (rule.evaluate(oneRuleContext)) {
                return false;
            }
        }
        return true;
    }
}
