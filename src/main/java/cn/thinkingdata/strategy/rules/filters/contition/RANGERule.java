/*
 * Implements the between condition: the property value matches when it lies within the first two
 * ftv values, inclusive at both ends, with the kind of comparison chosen by columnType. Fewer than
 * two values or an unsupported type give false, and values after the second are ignored. when
 * delegates to the inherited isCondition, which rejects null values and turns parse or cast
 * failures into false.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.core.utils.TimeUtil;
import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.utils.RuleUtils;

import java.math.BigDecimal;

import org.json.JSONObject;

@RuleAttributes(name = "C06", description = "区间")
public class RANGERule extends PropertiesRule {
    /**
     * Offset used to parse the date text of both bounds, while the property value takes the
     * context's "#zone_offset".
     */
    private final double zoneOffset;

    public RANGERule(JSONObject ruleJson, double zoneOffset) {
        super(ruleJson);
        this.zoneOffset = zoneOffset;
    }

    @Override
    public boolean executeWhen(Object cValue, RuleContext ruleContext) {
        if (ftv.size() >= 2) {
            if ("integer".equals(columnType)) {
                int iValue = Integer.parseInt(cValue.toString());
                int ftv1 = Integer.parseInt(ftv.get(0).toString());
                int ftv2 = Integer.parseInt(ftv.get(1).toString());
                // Example: ftv ["10","20"] accepts 10, 15 and 20 but not 21; if the first bound is
                // larger than the second, no value passes.
                return iValue >= ftv1 && iValue <= ftv2;

            } else if ("bigint".equals(columnType)) {
                long lValue = Long.parseLong(cValue.toString());
                long ftv1 = Long.parseLong(ftv.get(0).toString());
                long ftv2 = Long.parseLong(ftv.get(1).toString());
                return lValue >= ftv1 && lValue <= ftv2;

            } else if ("double".equals(columnType)) {
                double dValue = Double.parseDouble(cValue.toString());
                double ftv1 = Double.parseDouble(ftv.get(0).toString());
                double ftv2 = Double.parseDouble(ftv.get(1).toString());
                return dValue >= ftv1 && dValue <= ftv2;

            } else if ("decimal".equals(columnType)) {
                BigDecimal dValue = (BigDecimal) cValue;
                // Bounds go through a double and BigDecimal.valueOf, and compareTo ignores scale,
                // so 20.00 still counts as within a bound of "20".
                BigDecimal ftv1 = BigDecimal.valueOf(Double.parseDouble(ftv.get(0).toString()));
                BigDecimal ftv2 = BigDecimal.valueOf(Double.parseDouble(ftv.get(1).toString()));
                return dValue.compareTo(ftv1) >= 0 && dValue.compareTo(ftv2) <= 0;

            } else if ("timestamp".equals(columnType)) {
                long cTime = RuleUtils.parseTimestamp(cValue.toString(), ruleContext.getValue("#zone_offset"));
                // Both bounds use "yyyy-MM-dd HH:mm:ss" and become epoch milliseconds, like the
                // property time.
                long ftvTime1 = TimeUtil.getFormatDate(ftv.get(0).toString(), "yyyy-MM-dd HH:mm:ss", zoneOffset).getTime();
                long ftvTime2 = TimeUtil.getFormatDate(ftv.get(1).toString(), "yyyy-MM-dd HH:mm:ss", zoneOffset).getTime();
                // a value of 0 means the time could not be parsed
                if (cTime != 0 && ftvTime1 != 0 && ftvTime2 != 0) {
                    return cTime >= ftvTime1 && cTime <= ftvTime2;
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
