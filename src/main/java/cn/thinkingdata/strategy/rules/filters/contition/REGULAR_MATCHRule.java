/*
 * Implements a regular-expression condition for varchar columns, using only the first ftv value as
 * the pattern; when delegates to the inherited isCondition.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@RuleAttributes(name = "C11", description = "正则匹配")
public class REGULAR_MATCHRule extends PropertiesRule {

    public REGULAR_MATCHRule(JSONObject ruleJson) {
        super(ruleJson);
    }

    @Override
    public boolean executeWhen(Object cValue, RuleContext ruleContext) {
        if (ftv.size() > 0 && "varchar".equals(columnType)) {
            String v = cValue.toString();
            // The pattern is compiled on each call and ignores case, and find() accepts a match
            // anywhere, so "abc" matches "xABCy". An invalid pattern throws, which isCondition
            // turns into false.
            Pattern pattern = Pattern.compile(ftv.get(0).toString(), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(v);
            return matcher.find();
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
