/*
 * Implements the strict greater-than condition against the first ftv value, parsed to match
 * columnType as int, long, double or BigDecimal. Any other type, including timestamp, and an empty
 * ftv list give false. when delegates to the inherited isCondition, which skips null values and
 * turns exceptions into false.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import java.math.BigDecimal;

import org.json.JSONObject;

@RuleAttributes(name = "C03", description = "大于")
public class GTRule extends PropertiesRule {

    public GTRule(JSONObject ruleJson) {
        super(ruleJson);
    }

    @Override
    public boolean executeWhen(Object cValue, RuleContext ruleContext) {
        if (ftv.size() > 0) {
            if ("integer".equals(columnType)) {
                int iValue = Integer.parseInt(cValue.toString());
                return iValue > Integer.parseInt(ftv.get(0).toString());

            } else if ("bigint".equals(columnType)) {
                long lValue = Long.parseLong(cValue.toString());
                return lValue > Long.parseLong(ftv.get(0).toString());

            } else if ("double".equals(columnType)) {
                double dValue = Double.parseDouble(cValue.toString());
                return dValue > Double.parseDouble(ftv.get(0).toString());

            } else if ("decimal".equals(columnType)) {
                BigDecimal dValue = (BigDecimal) cValue;
                // The filter passes through a double before BigDecimal.valueOf; compareTo ignores
                // scale, so 2.50 is not greater than a filter of "2.5".
                return dValue.compareTo(BigDecimal.valueOf(Double.parseDouble(ftv.get(0).toString()))) > 0;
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
