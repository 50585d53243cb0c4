/*
 * Condition that picks one element of an array-of-strings property by position and tests it with
 * an ordinary filter rule. The three filter values are the position, an operator symbol and the
 * JSON array text of the operands. executeWhen builds a single-column rule JSON from them and
 * creates the rule through RuleFactory with the stored zone offset. It then evaluates that rule in
 * a fresh context that holds only the picked element.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.rules.filters.factory.RuleFactory;
import cn.thinkingdata.strategy.rules.support.composite.UnitRuleGroup;
import cn.thinkingdata.strategy.utils.RuleUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe : 元素位置
 */
@RuleAttributes(description = "元素位置", name = "C17")
public class ARRAY_ITEM_POSRule extends PropertiesRule {

    /**
     * Synthetic column name under which the picked element is stored, so the sub-rule reads it
     * like any other column.
     */
    private static final String ARRAY_COLUM_NAME = "array_column_name";

    private final double zoneOffset;

    public ARRAY_ITEM_POSRule(JSONObject ruleJson, double zoneOffset) {
        super(ruleJson);
        this.zoneOffset = zoneOffset;
    }

    @ActionMethod
    public void then(RuleContext context) {
    }

    @RuleMarker
    public boolean when(RuleContext context) {
        return isCondition(context);
    }

    @Override
    public boolean executeWhen(Object value, RuleContext context) {
        if ("array(varchar)".equals(columnType)) {
            // Exactly three values are needed: position, operator and operand text. Any other
            // count fails.
            if (ftv.size() != 3) {
                return false;
            }
            // Positive positions count from the front starting at 1, negative ones from the end;
            // e.g. for [a,b,c], 1 picks a, -1 picks c, and 4 or -4 fail the length check. Zero has
            // no element and fails. A non-numeric position throws NumberFormatException.
            int position = Integer.parseInt(ftv.get(0).toString());
            if (position == 0) {
                return false;
            }
            ArrayList<String> list = RuleUtils.toStringList(value);
            if (list.size() < Math.abs(position)) {
                return false;
            }
            String columnValue;
            if (position >= 1) {
                columnValue = list.get(position - 1);
            } else {
                columnValue = list.get(list.size() + position);
            }
            // The fresh context holds only the picked element, so the sub-rule sees no other
            // properties of the event.
            RuleContext currentlyRuleContext = new RuleContext();
            currentlyRuleContext.putValue(ARRAY_COLUM_NAME, columnValue);

            String calcuSymbol = (String) ftv.get(1);

            JSONArray array = null;
            // Operand text that is not a valid JSON array is printed and makes the condition fail.
            try {
                array = new JSONArray((String) ftv.get(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (array == null) {
                return false;
            }

            JSONObject subRuleJson = null;
            try {
                JSONObject json = new JSONObject();
                json.put("calcuSymbol", calcuSymbol);
                json.put("columnName", ARRAY_COLUM_NAME);
                json.put("columnType", "varchar");
                json.put("ftv", array);
                subRuleJson = json;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (subRuleJson == null) {
                return false;
            }
            Object productRule = RuleFactory.createFilterRule(subRuleJson, zoneOffset);
            if (productRule == null) {
                return false;
            }
            UnitRuleGroup ruleGroup = new UnitRuleGroup();
            ruleGroup.addRule(productRule);
            return ruleGroup.evaluate(currentlyRuleContext);
        }

        return false;
    }
}
