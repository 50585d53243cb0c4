/*
 * Implements the equality condition: a property value matches when it equals any one of the ftv
 * values, compared as text, int, long, double, BigDecimal or boolean depending on columnType. when
 * delegates to the inherited isCondition, which returns false for a null value, otherwise calls
 * executeWhen, and turns any parse or cast exception into false.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import android.text.TextUtils;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import java.math.BigDecimal;

import org.json.JSONObject;

@RuleAttributes(name = "C00", description = "等于")
public class EQRule extends PropertiesRule {

    public EQRule(JSONObject ruleJson) {
        super(ruleJson);
    }

    @Override
    public boolean executeWhen(Object cValue, RuleContext ruleContext) {
        // These three types compare as exact strings, so a timestamp must match the filter text
        // character for character; an empty ftv list falls through to false.
        if ("varchar".equals(columnType) || "timestamp".equals(columnType) || "array(varchar)".equals(columnType) ) {
            String v = cValue.toString();
            for (Object filterValue : ftv) {
                if (TextUtils.equals(v, filterValue.toString())) {
                    return true;
                }
            }

        } else if ("integer".equals(columnType)) {
            int iValue = Integer.parseInt(cValue.toString());
            for (Object filterValue : ftv) {
                if (iValue == Integer.parseInt(filterValue.toString())) {
                    return true;
                }
            }
        } else if ("bigint".equals(columnType)) {
            long lValue = Long.parseLong(cValue.toString());
            for (Object filterValue : ftv) {
                if (lValue == Long.parseLong(filterValue.toString())) {
                    return true;
                }
            }
        } else if ("double".equals(columnType)) {
            // Parsed doubles are compared with ==, so "1" and "1.0" match, while NaN never matches
            // anything.
            double dValue = Double.parseDouble(cValue.toString());
            for (Object filterValue : ftv) {
                if (dValue == Double.parseDouble(filterValue.toString())) {
                    return true;
                }
            }
        } else if ("decimal".equals(columnType)) {
            BigDecimal cDecimalValue = (BigDecimal) cValue;
            for (Object filterValue : ftv) {
                // The filter text goes through a double and BigDecimal.valueOf, and compareTo
                // ignores scale, so a value of 1.50 equals a filter of "1.5".
                BigDecimal ftvDecimal = BigDecimal.valueOf(Double.parseDouble(filterValue.toString()));
                int result = cDecimalValue.compareTo(ftvDecimal);
                if (result == 0) {
                    return true;
                }
            }
        } else if ("boolean".equals(columnType)) {
            // parseBoolean yields true only for "true" in any case, so any other text on either
            // side counts as false.
            boolean bValue = Boolean.parseBoolean(cValue.toString());
            for (Object filterValue : ftv) {
                if (bValue == Boolean.parseBoolean(filterValue.toString())) {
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
