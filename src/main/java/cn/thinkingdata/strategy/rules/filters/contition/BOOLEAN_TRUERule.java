/*
 * Condition that passes when a boolean property is true. when delegates to the inherited
 * isCondition, and executeWhen tests the value only for column type boolean, failing for any other
 * type.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import org.json.JSONObject;

/**
 * describe : 是否为真
 */
@RuleAttributes(description = "为真", name = "C09")
public class BOOLEAN_TRUERule extends PropertiesRule {
    public BOOLEAN_TRUERule(JSONObject ruleJson) {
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
        if ("boolean".equals(columnType)) {
            // Only the string form true, in any letter case, passes; e.g. Boolean true or the text
            // "TRUE" pass, while "1" or "yes" fail.
            return Boolean.parseBoolean(value.toString());
        }

        return false;
    }
}
