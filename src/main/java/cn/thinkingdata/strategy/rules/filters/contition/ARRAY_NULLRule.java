/*
 * Condition that passes when the property named by columnName is absent or null in the context. It
 * overrides when instead of going through isCondition, so executeWhen is not called from here and
 * just returns false.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.utils.LogUtils;

import org.json.JSONObject;

/**
 * describe : 无值
 */
@RuleAttributes(description = "无值", name = "C18")
public class ARRAY_NULLRule extends PropertiesRule {
    public ARRAY_NULLRule(JSONObject ruleJson) {
        super(ruleJson);
    }

    @RuleMarker
    public boolean when(RuleContext context) {
        try {
            // Only a Java null passes; an empty array, an empty string or JSONObject.NULL gives
            // false. Any exception is printed and yields false.
            Object value = context.getValue(columnName);
            boolean result = (value == null);
            LogUtils.log("CalcuSymbol："
                    + symbol
                    + " ColumnName："
                    + columnName
                    + " Value："
                    + value
                    + " Ftv:"
                    + ftv.toString()
                    + " Result："
                    + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean executeWhen(Object value, RuleContext context) {
        return false;
    }

    @ActionMethod
    public void then(RuleContext context) {
    }
}
