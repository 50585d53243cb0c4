/*
 * Condition on a property that holds an array of objects (column type array_row); it passes when
 * at least one object satisfies a nested filter group. executeWhen turns the value into one
 * RuleContext per object, whether it is a JSONArray, a List, a JSONObject array or a single
 * JSONObject. It then shortens the nested filters' column names, builds a composite rule from the
 * filter groups and the relation code, and hands it to isRowTypeCondition. Subclasses change only
 * that method to require all rows or no rows.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.rules.support.composite.CompositeRule;
import cn.thinkingdata.strategy.utils.RuleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * describe : 存在对象满足
 */
@RuleAttributes(description = "存在对象满足", name = "C22")
public class ARRAY_ROW_EXIST_INCLUDERule extends PropertiesRule {

    /**
     * Used only to build the nested composite rule; the offset copied into each row comes from the
     * context instead.
     */
    private final double zoneOffset;

    public ARRAY_ROW_EXIST_INCLUDERule(JSONObject ruleJson, double zoneOffset) {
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
        if ("array_row".equals(columnType)) {
            ArrayList<RuleContext> allRules = new ArrayList<>();
            //convert all to list
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    Object jo = array.opt(i);
                    if (jo instanceof JSONObject) {
                        allRules.add(RuleUtils.toRuleContext((JSONObject) jo));
                    }
                }
            } else if (value instanceof List) {
                for (Object o : (List) value) {
                    if (o instanceof JSONObject) {
                        allRules.add(RuleUtils.toRuleContext((JSONObject) o));
                    }
                }
            } else if (value instanceof JSONObject[]) {
                for (JSONObject jo : (JSONObject[]) value) {
                    if (jo == null) {
                        continue;
                    }
                    allRules.add(RuleUtils.toRuleContext(jo));
                }
            } else if (value instanceof JSONObject) {
                allRules.add(RuleUtils.toRuleContext((JSONObject) value));
            }
            // Nested filters come from the rule JSON's filts array of groups, each with its own
            // filts list; a missing array fails, and an empty one falls through to false.
            JSONArray array = ruleJson.optJSONArray("filts");
            if (array == null) {
                return false;
            }
            try {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object == null) {
                            continue;
                        }
                        JSONArray filters = object.optJSONArray("filts");
                        if (filters == null || filters.length() <= 0) {
                            continue;
                        }
                        for (int j = 0; j < filters.length(); j++) {
                            JSONObject jo = filters.optJSONObject(j);
                            if (jo == null) {
                                continue;
                            }
                            // Row contexts hold the object's own keys, so a name like items.price
                            // is rewritten in place to price; names with more than one dot stay as
                            // they are. The edit changes ruleJson itself, so later evaluations
                            // find it already done.
                            String columnName = jo.optString("columnName");
                            if (columnName.contains(".")) {
                                String[] parts = columnName.split("\\.");
                                if (parts.length == 2) {
                                    jo.put("columnName", parts[1]);
                                }
                            }
                        }
                    }
                    // The current context's #zone_offset, not the constructor value, is what gets
                    // copied into each row for the nested rules.
                    return isRowTypeCondition(RuleUtils.buildCompositeRule(ruleJson.optInt("relation"), array, zoneOffset), allRules, context.getValue("#zone_offset"));
                }
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Passes on the first row the rule accepts; a null rule or an empty row list fails. Each row
     * gets the zone offset before it is evaluated.
     */
    public boolean isRowTypeCondition(CompositeRule rule, List<RuleContext> allRules, Object zoneOffset) {
        if (rule == null) {
            return false;
        }
        for (RuleContext oneRuleContext : allRules) {
            oneRuleContext.putValue("#zone_offset", zoneOffset);
            if (rule.evaluate(oneRuleContext)) {
                return true;
            }
        }
        return false;
    }
}
