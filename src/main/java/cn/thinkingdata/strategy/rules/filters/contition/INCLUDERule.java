/*
 * Implements the contains condition for varchar columns: the value's text matches when it contains
 * any ftv value as a case-sensitive substring, and other column types give false. when delegates
 * to the inherited isCondition.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import org.json.JSONObject;

@RuleAttributes(name = "C07", description = "包括")
public class INCLUDERule extends PropertiesRule {

    public INCLUDERule(JSONObject ruleJson) {
        super(ruleJson);
    }

    @Override
    public boolean executeWhen(Object cValue, RuleContext ruleContext) {
        if ("varchar".equals(columnType)) {
            String v = cValue.toString();
            for (Object filterValue : ftv) {
                // An empty filter string is contained in every text, so "" in ftv matches any
                // value.
                if (v.contains(filterValue.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @ActionMethod
    public void then(RuleContext ruleContext) {

    }

    @RuleMarker
    public boolean when(RuleContext ruleContext) {
        return isCondition(ruleContext);
    }
}
