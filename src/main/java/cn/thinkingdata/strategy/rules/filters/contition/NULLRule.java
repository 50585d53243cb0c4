/*
 * Implements the has-no-value condition: it matches when the context returns null for columnName.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.utils.LogUtils;

import org.json.JSONObject;

@RuleAttributes(name = "C05", description = "无值")
public class NULLRule extends PropertiesRule {

    public NULLRule(JSONObject ruleJson) {
        super(ruleJson);
    }

    /**
     * Skips isCondition because that method returns false for a null value before executeWhen
     * runs, so this rule could never match through it. Here null is the matching case, and any
     * exception still yields false.
     */
    @RuleMarker
    public boolean when(RuleContext ruleContext) {
        try {
            Object cValue = ruleContext.getValue(columnName);

            boolean result = cValue == null;
            LogUtils.debug("CalcuSymbol：" + symbol + " " +
                    "ColumnName：" + columnName + " " +
                    "Value：" + cValue + " " +
                    "Ftv:" + ftv.toString() + " " +
                    "Result：" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @ActionMethod
    public void then(RuleContext ruleContext) {

    }

    @Override
    public boolean executeWhen(Object cValue, RuleContext ruleContext) {
        // Not reached through when, which does its own null check.
        return false;
    }

}
