/*
 * Variant of the row-array condition that passes only when every object in the array satisfies the
 * nested filters. It reuses the parent's conversion of the value into one context per row and its
 * composite rule, and changes only the loop in isRowTypeCondition.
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
 * describe : 全部对象满足
 */
@RuleAttributes(description = "全部对象满足", name = "C24")
public class ARRAY_ROW_ALL_INCLUDERule extends ARRAY_ROW_EXIST_INCLUDERule {
    public ARRAY_ROW_ALL_INCLUDERule(JSONObject ruleJson, double zoneOffset) {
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
        // Stops at the first failing row. An empty row list passes because no row fails, while a
        // null rule fails. E.g. rows with amount 5 and 0 checked against amount > 1 fail on the
        // second row.
        for (RuleContext oneRuleContext : allRules) {
            oneRuleContext.putValue("#zone_offset", zoneOffset);
            if (!rule.evaluate(oneRuleContext)) {
                return false;
            }
        }
        return true;
    }
}
