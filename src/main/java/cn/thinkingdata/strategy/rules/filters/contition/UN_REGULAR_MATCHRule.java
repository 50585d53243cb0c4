/*
 * Implements the "regex does not match" condition for string columns: executeWhen returns true
 * when the first filter value, compiled as a pattern, finds no match anywhere in the property
 * value.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@RuleAttributes(name = "C12", description = "正则不匹配")
public class UN_REGULAR_MATCHRule extends PropertiesRule {

    public UN_REGULAR_MATCHRule(JSONObject ruleJson) {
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
        // Only the first filter value is used as the pattern. An empty filter list, or a
        // non-varchar column, returns false.
        if (this.ftv.size() > 0) {
            if ("varchar".equals(columnType)) {
                String strValue = propertyValue.toString();
                // Flag 2 is Pattern.CASE_INSENSITIVE. The pattern is recompiled on every call, and
                // an invalid expression throws PatternSyntaxException.
                Pattern pattern = Pattern.compile(this.ftv.get(0).toString(), 2);
                Matcher matcher = pattern.matcher(strValue);
                // find accepts a match anywhere in the string, so pattern "ab" matches "xaby" and
                // the method returns false for it.
                return !matcher.find();
            }
        }
        return false;
    }
}
