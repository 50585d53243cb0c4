/*
 * Keeps no state: each call builds a new rule object from one JSON object and returns it typed as
 * Object, which the caller must cast or wrap. A fixed table of calcuSymbol codes chooses the
 * filter conditions. Count rules need the owning trigger as well as the event JSON, and only the
 * "A103" analysis selects the property-sum rule.
 */
package cn.thinkingdata.strategy.rules.filters.factory;

import cn.thinkingdata.strategy.core.trigger.BaseTrigger;
import cn.thinkingdata.strategy.rules.filters.analytic.EventCountRule;
import cn.thinkingdata.strategy.rules.filters.analytic.PropertySumCountRule;
import cn.thinkingdata.strategy.rules.filters.contition.ARRAY_INCLUDE_ITEMRule;
import cn.thinkingdata.strategy.rules.filters.contition.ARRAY_ITEM_POSRule;
import cn.thinkingdata.strategy.rules.filters.contition.ARRAY_NULLRule;
import cn.thinkingdata.strategy.rules.filters.contition.ARRAY_ROW_ALL_INCLUDERule;
import cn.thinkingdata.strategy.rules.filters.contition.ARRAY_ROW_EXIST_INCLUDERule;
import cn.thinkingdata.strategy.rules.filters.contition.ARRAY_ROW_NONE_EXISTRule;
import cn.thinkingdata.strategy.rules.filters.contition.ARRAY_UN_INCLUDE_ITEMRule;
import cn.thinkingdata.strategy.rules.filters.contition.BOOLEAN_FALSERule;
import cn.thinkingdata.strategy.rules.filters.contition.BOOLEAN_TRUERule;
import cn.thinkingdata.strategy.rules.filters.contition.EQRule;
import cn.thinkingdata.strategy.rules.filters.contition.GTERule;
import cn.thinkingdata.strategy.rules.filters.contition.GTRule;
import cn.thinkingdata.strategy.rules.filters.contition.INCLUDERule;
import cn.thinkingdata.strategy.rules.filters.contition.LTERule;
import cn.thinkingdata.strategy.rules.filters.contition.LTRule;
import cn.thinkingdata.strategy.rules.filters.contition.NULLRule;
import cn.thinkingdata.strategy.rules.filters.contition.RANGERule;
import cn.thinkingdata.strategy.rules.filters.contition.REGULAR_MATCHRule;
import cn.thinkingdata.strategy.rules.filters.contition.RELATIVE_CURRENT_TIMERule;
import cn.thinkingdata.strategy.rules.filters.contition.RELATIVE_EVENT_TIMERule;
import cn.thinkingdata.strategy.rules.filters.contition.UN_EQRule;
import cn.thinkingdata.strategy.rules.filters.contition.UN_INCLUDERule;
import cn.thinkingdata.strategy.rules.filters.contition.UN_REGULAR_MATCHRule;

import org.json.JSONObject;

/**
 * Builds rule objects from their JSON: filter conditions by calcuSymbol (the name in each rule's
 * @RuleAttributes), count rules by an event's "analysis".
 */
public final class RuleFactory {

    private RuleFactory() {
    }

    /**
     * One condition {calcuSymbol, columnName, columnType, ftv, ...}. zoneOffset (hours) reads the
     * ftv dates of the rules that compare times. An unknown or missing symbol gives null.
     */
    public static Object createFilterRule(JSONObject json, double zoneOffset) {
        // A null condition returns null, the same result as an unknown symbol, so the caller
        // cannot tell the two apart.
        if (json == null) {
            return null;
        }
        // Codes must match exactly, so "c00" or " C00" gives null, and so does a missing symbol.
        switch (json.optString("calcuSymbol")) {
            case "C00": return new EQRule(json);
            case "C01": return new UN_EQRule(json);
            case "C02": return new LTRule(json);
            // LTE (C020) takes zoneOffset but LT (C02) does not; GTE (C030) and GT (C03) differ in
            // the same way.
            case "C020": return new LTERule(json, zoneOffset);
            case "C03": return new GTRule(json);
            case "C030": return new GTERule(json, zoneOffset);
            case "C05": return new NULLRule(json);
            // RANGE takes zoneOffset too, for the ftv dates that bound the range.
            case "C06": return new RANGERule(json, zoneOffset);
            case "C07": return new INCLUDERule(json);
            case "C08": return new UN_INCLUDERule(json);
            case "C09": return new BOOLEAN_TRUERule(json);
            case "C10": return new BOOLEAN_FALSERule(json);
            case "C11": return new REGULAR_MATCHRule(json);
            case "C12": return new UN_REGULAR_MATCHRule(json);
            // Neither relative-time rule gets zoneOffset from this factory.
            case "C13": return new RELATIVE_CURRENT_TIMERule(json);
            case "C14": return new RELATIVE_EVENT_TIMERule(json);
            case "C15": return new ARRAY_INCLUDE_ITEMRule(json);
            case "C16": return new ARRAY_UN_INCLUDE_ITEMRule(json);
            // The array position rule also takes zoneOffset.
            case "C17": return new ARRAY_ITEM_POSRule(json, zoneOffset);
            case "C18": return new ARRAY_NULLRule(json);
            // All three array-row rules, C22 to C24, receive zoneOffset.
            case "C22": return new ARRAY_ROW_EXIST_INCLUDERule(json, zoneOffset);
            case "C23": return new ARRAY_ROW_NONE_EXISTRule(json, zoneOffset);
            case "C24": return new ARRAY_ROW_ALL_INCLUDERule(json, zoneOffset);
            // Codes such as C04 or C19 to C21 have no case and return null.
            default: return null;
        }
    }

    /**
     * The count rule of one trigger event {eventName, key, num, analysis, quota, uceCalSymbol}:
     * "A103" sums the numeric property quota and compares it with num by uceCalSymbol; anything
     * else ("A200", or none) counts the events until num is reached.
     */
    public static Object createAnalyticsRule(JSONObject event, BaseTrigger trigger) {
        // A null event or a null trigger returns null instead of a rule.
        if (event == null || trigger == null) {
            return null;
        }
        // The match is exact and case-sensitive: {"analysis":"A103","quota":"coin"} gives
        // PropertySumCountRule, while "a103", "A200" or a missing key gives EventCountRule.
        if ("A103".equals(event.optString("analysis"))) {
            // quota and uceCalSymbol come from optString, so a missing key reaches the rule as an
            // empty string instead of null.
            return new PropertySumCountRule(event, trigger, event.optString("quota"), event.optString("uceCalSymbol"));
        }
        return new EventCountRule(event, trigger);
    }
}
