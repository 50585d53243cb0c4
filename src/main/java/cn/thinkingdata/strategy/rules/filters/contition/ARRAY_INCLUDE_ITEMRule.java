/*
 * Condition that passes when an array-of-strings property contains at least one of the filter
 * values. when delegates to the inherited isCondition. executeWhen converts the value to a string
 * list only for column type array(varchar) and returns false for any other type.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.utils.RuleUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * describe : 存在元素
 */
@RuleAttributes(description = "存在元素", name = "C15")
public class ARRAY_INCLUDE_ITEMRule extends PropertiesRule {
    public ARRAY_INCLUDE_ITEMRule(JSONObject ruleJson) {
        super(ruleJson);
    }

    @ActionMethod
    public void then(RuleContext context) {
    }

    @RuleMarker
    public boolean when(RuleContext context) {
       return isCondition(context);
    }

    @Override
    public boolean executeWhen(Object value, RuleContext context) {
        if ("array(varchar)".equals(columnType)) {
            return isArrayVarCondition(RuleUtils.toStringList(value));
        }

        return false;
    }

    /**
     * Compares each filter value's string form with the list entries; e.g. list [a,b] with ftv
     * [c,b] passes on b, and an empty ftv never passes. A subclass inverts this result.
     */
    public boolean isArrayVarCondition(List<String> valueList) {
        for (Object ooo : ftv) {
            if (valueList.contains(ooo.toString())) {
                return true;
            }
        }
        return false;
    }
}
