/*
 * Negated form of the element-contains condition: it passes when an array-of-strings property
 * contains none of the filter values. It inherits the array(varchar) column check and the
 * string-list conversion.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import java.util.List;

import org.json.JSONObject;

/**
 * describe : 不存在元素
 */
@RuleAttributes(description = "不存在元素", name = "C16")
public class ARRAY_UN_INCLUDE_ITEMRule extends ARRAY_INCLUDE_ITEMRule {
    public ARRAY_UN_INCLUDE_ITEMRule(JSONObject ruleJson) {
        super(ruleJson);
    }

    @Override
    @ActionMethod
    public void then(RuleContext context) {
    }

    @Override
    @RuleMarker
    public boolean when(RuleContext context) {
        return isCondition(context);
    }

    @Override
    public boolean isArrayVarCondition(List<String> allRules) {
        // E.g. list [a,b] with ftv [c,d] passes, while ftv [b] fails; an empty ftv always passes.
        for (Object ooo : ftv) {
            if (allRules.contains(ooo.toString())) {
                return false;
            }
        }
        return true;
    }
}
