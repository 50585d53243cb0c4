/*
 * Implements the "not equal" condition: executeWhen returns true when the property value equals
 * none of the filter values. The comparison depends on the column type: strings, int, long, double
 * or BigDecimal. An empty filter list yields true for every supported type, and an unsupported
 * type yields false.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import android.text.TextUtils;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import java.math.BigDecimal;

import org.json.JSONObject;

@RuleAttributes(name = "C01", description = "不等于")
public class UN_EQRule extends PropertiesRule {

    public UN_EQRule(JSONObject ruleJson) {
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
        // Strings are compared with TextUtils.equals on the toString forms, so the match is
        // case-sensitive and exact.
        if ("varchar".equals(columnType)) {
            String strValue = propertyValue.toString();
            boolean notEqual = true;
            for (Object filterValue : this.ftv) {
                if (TextUtils.equals(strValue, filterValue.toString())) {
                    notEqual = false;
                    break;
                }
            }
            return notEqual;
        } else if ("integer".equals(columnType)) {
            // For integer, bigint and double columns, both the property value and each filter
            // value are parsed, so a non-numeric string throws NumberFormatException. Because both
            // sides are parsed, "5" and "05" count as equal.
            int intValue = Integer.parseInt(propertyValue.toString());
            boolean notEqual = true;
            for (Object filterValue : this.ftv) {
                if (intValue == Integer.parseInt(filterValue.toString())) {
                    notEqual = false;
                    break;
                }
            }
            return notEqual;
        } else if ("bigint".equals(columnType)) {
            long longValue = Long.parseLong(propertyValue.toString());
            boolean notEqual = true;
            for (Object filterValue : this.ftv) {
                if (longValue == Long.parseLong(filterValue.toString())) {
                    notEqual = false;
                    break;
                }
            }
            return notEqual;
        } else if ("double".equals(columnType)) {
            double doubleValue = Double.parseDouble(propertyValue.toString());
            boolean notEqual = true;

            for (Object filterValue : this.ftv) {
                // Doubles use exact ==, so 1.0 and "1" are equal, but values that differ in the
                // last bit are not.
                if (doubleValue == Double.parseDouble(filterValue.toString())) {
                    notEqual = false;
                    break;
                }
            }
            return notEqual;
        } else if ("decimal".equals(columnType)) {
            // The property value must already be a BigDecimal, otherwise the cast throws
            // ClassCastException. compareTo ignores scale, so 1.0 equals 1.00. Filter values pass
            // through a double first.
            BigDecimal decimalValue = (BigDecimal) propertyValue;
            boolean notEqual = true;
            for (Object filterValue : this.ftv) {
                if (decimalValue.compareTo(BigDecimal.valueOf(Double.parseDouble(filterValue.toString()))) == 0) {
                    notEqual = false;
                    break;
                }
            }
            return notEqual;
        }
        // Unsupported column types never satisfy the condition.
        return false;
    }
}
