/*
 * Implements the greater-than-or-equal condition: the property value is compared with the first
 * ftv value only, as int, long, double, BigDecimal or a point in time according to columnType, and
 * any other type gives false. when goes through the inherited isCondition, which supplies the
 * non-null value and maps parse or cast exceptions to false.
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

@RuleAttributes(name = "C030", description = "大于等于")
public class GTERule extends PropertiesRule {
    /**
     * Zone offset used to read the filter's date text; the property value instead uses the
     * context's "#zone_offset".
     */
    private final double zoneOffset;

    public GTERule(JSONObject ruleJson, double zoneOffset) {
        super(ruleJson);
        this.zoneOffset = zoneOffset;
    }

    @Override
    public boolean executeWhen(Object cValue, RuleContext ruleContext) {
        if (ftv.size() > 0) {
            if ("integer".equals(columnType)) {
                int iValue = Integer.parseInt(cValue.toString());
                return iValue >= Integer.parseInt(ftv.get(0).toString());

            } else if ("bigint".equals(columnType)) {
                long lValue = Long.parseLong(cValue.toString());
                return lValue >= Long.parseLong(ftv.get(0).toString());

            } else if ("double".equals(columnType)) {
                double dValue = Double.parseDouble(cValue.toString());
                return dValue >= Double.parseDouble(ftv.get(0).toString());

            } else if ("decimal".equals(columnType)) {
                BigDecimal dValue = (BigDecimal) cValue;
                return dValue.compareTo(BigDecimal.valueOf(Double.parseDouble(ftv.get(0).toString()))) >= 0;

            } else if ("timestamp".equals(columnType)) {
                // The two sides are parsed with different offsets: the property value with the
                // context's "#zone_offset", and the filter text in "yyyy-MM-dd HH:mm:ss" form with
                // the constructor's zoneOffset. Both become epoch milliseconds before they are
                // compared.
                long cTime = RuleUtils.parseTimestamp(cValue.toString(), ruleContext.getValue("#zone_offset"));
                long ftvTime = TimeUtil.getFormatDate(ftv.get(0).toString(), "yyyy-MM-dd HH:mm:ss", zoneOffset).getTime();
                // a value of 0 means the time could not be parsed
                if (cTime != 0 && ftvTime != 0) {
                    return cTime >= ftvTime;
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
