/*
 * Condition that passes when a boolean property is false. when delegates to the inherited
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
 * describe : 是否为假
 */
@RuleAttributes(description = "为假", name = "C10")
public class BOOLEAN_FALSERule extends PropertiesRule {
    public BOOLEAN_FALSERule(JSONObject ruleJson) {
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
            // Parsing the string form means only the text true, in any letter case, counts as
            // true; "yes", "1" or any other text is read as false and passes.
            return !Boolean.parseBoolean(value.toString());
        }

        return false;
    }
}
