/*
 * Variant of the event count rule that sums a numeric event property instead of counting events,
 * and compares the total with the target using a chosen operator. The property path mQuota is read
 * from the rule context. It is either a top-level key or an outer.inner pair, whose inner values
 * are summed across a JSON array or read from a single JSON object. The operator code in
 * mUceCalSymbol selects the comparison, and getQuota appends both values to the inherited log
 * line.
 */
package cn.thinkingdata.strategy.rules.filters.analytic;

import android.text.TextUtils;

import cn.thinkingdata.strategy.core.trigger.BaseTrigger;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import org.json.JSONArray;
import org.json.JSONObject;

@RuleAttributes(description = "事件属性总和", name = "A103")
public class PropertySumCountRule extends EventCountRule {

    /**
     * The property path is either name or outer.inner; an empty path makes getPropertyCount return
     * the sentinel, so when returns false.
     */
    public String mQuota;
    public String mUceCalSymbol;

    public PropertySumCountRule(JSONObject jsonObject, BaseTrigger checkTrigger, String quota, String uceCalSymbol) {
        super(jsonObject, checkTrigger);
        mQuota = quota;
        mUceCalSymbol = uceCalSymbol;
    }

    @Override
    public String getQuota() {
        return " " + mQuota + "-" + mUceCalSymbol;
    }

    @Override
    public double getPropertyCount(RuleContext context) {
        try {
            if (TextUtils.isEmpty(mQuota)) return Double.MIN_VALUE;
            // 区分无嵌套属性 以及 嵌套属性
            if (TextUtils.indexOf(mQuota, ".") == -1) {
                Object object = context.getValue(mQuota);
                // Only boxed Integer, Double, Long and Float values count; strings and other types
                // fall through to the sentinel.
                if (object instanceof Integer || object instanceof Double || object instanceof Long || object instanceof Float) {
                    return Double.parseDouble(object.toString());
                }

            } else {
                // A path with more than one dot splits into more than two parts and yields the
                // sentinel.
                String[] keys = mQuota.split("\\.");
                if (keys.length == 2) {
                    Object outerObject = context.getValue(keys[0]);
                    String innerKey = keys[1];
                    if (outerObject instanceof JSONArray) {
                        // 一维数组 在list中计算指标总和
                        double count = 0;
                        JSONArray jsonArray = (JSONArray) outerObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object opt = jsonArray.opt(i);
                            if (opt instanceof JSONObject) {
                                Object innerObject = ((JSONObject) opt).opt(innerKey);
                                if (innerObject instanceof Integer || innerObject instanceof Double || innerObject instanceof Long || innerObject instanceof Float) {
                                    count += Double.parseDouble(innerObject.toString());
                                }
                            }
                        }
                        return count;
                    } else if (outerObject instanceof JSONObject) {
                        Object innerObject = ((JSONObject) outerObject).opt(innerKey);
                        if (innerObject instanceof Integer || innerObject instanceof Double || innerObject instanceof Long || innerObject instanceof Float) {
                            return Double.parseDouble(innerObject.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        // A missing key, a non-numeric value or any exception ends here, which makes when return
        // false.
        return Double.MIN_VALUE;
    }


    @Override
    public boolean isMeetCondition(double deviceCount, double targetEventCount) {
        // The operator codes map to comparisons: C03 greater than, C02 less than, C030 at least,
        // C020 at most; any other code fails. E.g. a total of 10 against num 10 passes only C030
        // and C020. A null code throws, and the catch in when turns that into false.
        switch (mUceCalSymbol) {
            case "C03":
                return deviceCount > targetEventCount;
            case "C02":
                return deviceCount < targetEventCount;
            case "C030":
                return deviceCount >= targetEventCount;
            case "C020":
                return deviceCount <= targetEventCount;
        }
        return false;
    }
}
