/*
 * Implements the "does not include" condition for string columns: executeWhen returns true only
 * when none of the filter values occurs as a substring of the property value. Any other column
 * type returns false.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import org.json.JSONObject;

@RuleAttributes(name = "C08", description = "不包括")
public class UN_INCLUDERule extends PropertiesRule {

    public UN_INCLUDERule(JSONObject ruleJson) {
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
    public boolean executeWhen(Object propertyValue, RuleContext context) {
        // The check is case-sensitive String.contains and stops at the first filter value found.
        // An empty filter list returns true.
        if ("varchar".equals(columnType)) {
            String strValue = propertyValue.toString();
            boolean unInclude = true;
            for (Object filterValue : this.ftv) {
                if (strValue.contains(filterValue.toString())) {
                    unInclude = false;
                    break;
                }
            }
            return unInclude;
        }
        return false;
    }
}
