/*
 * Base class of the property conditions. The constructor reads columnName, columnType, calcuSymbol
 * and the ftv list from the rule JSON. isCondition looks up the property value in a RuleContext,
 * rejects null, then hands the value to the subclass's executeWhen and logs the outcome.
 * Subclasses pick their comparison by columnType.
 */
package cn.thinkingdata.strategy.rules.filters.contition;

import android.text.TextUtils;

import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PropertiesRule {

    public JSONObject ruleJson;
    public String columnName;
    public String columnType;
    public List<Object> ftv;
    public String symbol;

    public PropertiesRule(JSONObject ruleJson) {
        try {
            // A null JSON becomes empty, so optString leaves each field as "" and the columnType
            // branches in subclasses never match.
            this.ruleJson = ruleJson != null ? ruleJson : new JSONObject();
            columnName = this.ruleJson.optString("columnName");
            columnType = this.ruleJson.optString("columnType");
            symbol = this.ruleJson.optString("calcuSymbol");
            ftv = new ArrayList<>();
            JSONArray ftvArray = this.ruleJson.optJSONArray("ftv");
            if (ftvArray != null) {
                for (int i = 0; i < ftvArray.length(); i++) {
                    if (ftvArray.get(i) != null) {
                        ftv.add(ftvArray.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for names containing a '#' other than the two id names excluded here: for example,
     * "#os" gives true and "level" gives false.
     */
    public boolean isPresetProperties(String columnName) {
        return columnName != null &&
                columnName.contains("#") &&
                !TextUtils.equals(columnName, "#account_id") &&
                !TextUtils.equals(columnName, "#distinct_id");
    }

    public boolean isCondition(RuleContext ruleContext) {
        try {
            Object cValue = ruleContext.getValue(columnName);

            if (cValue == null) {
                LogUtils.debug("CalcuSymbol：" + symbol + " Value is null : false");
                return false;
            }
            // Any exception from a subclass, such as a NumberFormatException from parsing, is
            // printed and the result becomes false.
            boolean result = executeWhen(cValue, ruleContext);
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

    public abstract boolean executeWhen(Object cValue, RuleContext ruleContext);
}
