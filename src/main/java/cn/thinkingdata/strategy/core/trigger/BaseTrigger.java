/*
 * Base for event triggers. The constructor turns a task rule's period settings into a Period, and
 * its event list into activation rules. Each event becomes a group made of an event-name rule,
 * optional property filters and an analytics rule. matchesEvent checks only the collected event
 * names. Subclasses override hooks such as parseEventRules, getRelationPropList and
 * getCaliberType. The relation methods compare properties held as a JSON string with a JSON
 * object, and build such an object from a rule context.
 */
package cn.thinkingdata.strategy.core.trigger;

import android.text.TextUtils;
import android.util.Pair;

import cn.thinkingdata.strategy.core.period.BoundedDayPeriod;
import cn.thinkingdata.strategy.core.period.BoundedMonthPeriod;
import cn.thinkingdata.strategy.core.period.BoundedWeekPeriod;
import cn.thinkingdata.strategy.core.period.CurrentPeriod;
import cn.thinkingdata.strategy.core.period.FixedPeriod;
import cn.thinkingdata.strategy.core.period.Period;
import cn.thinkingdata.strategy.core.period.PeriodConfig;
import cn.thinkingdata.strategy.core.period.PeriodSpec;
import cn.thinkingdata.strategy.core.period.PeriodTypes;
import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.core.trigger.entity.EventParam;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.rules.filters.contition.EQRule;
import cn.thinkingdata.strategy.rules.filters.factory.RuleFactory;
import cn.thinkingdata.strategy.rules.support.composite.ActivationRuleGroup;
import cn.thinkingdata.strategy.rules.support.composite.CompositeRule;
import cn.thinkingdata.strategy.rules.support.composite.UnitRuleGroup;
import cn.thinkingdata.strategy.utils.LogUtils;
import cn.thinkingdata.strategy.utils.RuleUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTrigger implements Trigger {

    public final ActivationRuleGroup activationRules;

    public final StrategyTask task;

    public final Period period;

    public final int eventTriggerType;

    public final String instanceId;

    /**
     * Names of every event in the rule, added even when no analytics rule can be built for that
     * event.
     */
    public final ArrayList eventNames = new ArrayList();

    public final ArrayList relationProps = new ArrayList();

    public int getCaliberType() {
        return -1;
    }

    public BaseTrigger(StrategyTask task, JSONObject taskRule, int eventTriggerType) {
        this.task = task;
        this.instanceId = task.instanceId;
        this.eventTriggerType = eventTriggerType;
        activationRules = new ActivationRuleGroup();
        Period p = null;
        double tzOffset = task.tzOffset;
        try {
            String startDate = taskRule.optString("periodStart");
            String endDate = taskRule.optString("periodEnd");

            PeriodSpec spec = new PeriodSpec();
            spec.startTime = startDate;
            spec.endTime = endDate;
            spec.zoneOffset = tzOffset;
            spec.pattern = "yyyy-MM-dd HH:mm:ss";

            String symbol = taskRule.optString("periodTimeSymbol");
            PeriodConfig config = new PeriodConfig();
            // Each bounded period covers one unit of its type.
            config.count = 1;
            // TS01 is daily, TS02 the fixed start-to-end window, TS03 weekly from startDay, TS04
            // monthly from startDay, and TS05 a current period. Only TS01 and TS03 read
            // dayStartTime. Any other symbol, including a missing one, leaves period null.
            switch (symbol) {
                case "TS01":
                    config.unit = PeriodTypes.DAY_TYPE;
                    String startTime = taskRule.optString("dayStartTime");
                    RuleUtils.parseDayStartTime(startTime, config);
                    p = new BoundedDayPeriod(spec, config);
                    break;
                case "TS02":
                    p = new FixedPeriod(spec);
                    break;
                case "TS03":
                    config.unit = PeriodTypes.WEEK_TYPE;
                    String dayStartTime = taskRule.optString("dayStartTime");
                    config.day = taskRule.optInt("startDay");
                    RuleUtils.parseDayStartTime(dayStartTime, config);
                    p = new BoundedWeekPeriod(spec, config);
                    break;
                case "TS04":
                    config.unit = PeriodTypes.MONTH_TYPE;
                    config.day = taskRule.optInt("startDay");
                    p = new BoundedMonthPeriod(spec, config);
                    break;
                case "TS05":
                    p = new CurrentPeriod(spec);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned once after the try, so the final field is set even when period parsing throws.
        period = p;
        try {
            // Parsed separately, so a bad event list still keeps the period; events handled before
            // the failure stay registered.
            parseEvents(taskRule);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    public void parseEvents(JSONObject taskRule) throws JSONException {
        JSONArray events = taskRule.optJSONArray("events");
        if (events == null) {
            return;
        }

        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (event == null) {
                continue;
            }

            String eventName = event.optString("eventName");
            // Recorded before the analytics rule is built, so matchesEvent recognises the name
            // even when createAnalyticsRule returns null and no activation rule is added.
            eventNames.add(eventName);

            // Subclass hook, called before createAnalyticsRule with the same event object.
            parseEventRules(event);

            Object rule = RuleFactory.createAnalyticsRule(event, this);
            if (rule == null) {
                continue;
            }

            int eventRelation = event.optInt("relation");
            JSONArray eventFilters = event.optJSONArray("filts");

            UnitRuleGroup nameAndFiltersGroup = new UnitRuleGroup();
            // When buildFilterRule returns null, only the name and analytics rules are grouped.
            CompositeRule composite = RuleUtils.buildFilterRule(eventRelation, eventFilters, task.tzOffset);
            nameAndFiltersGroup.addRule(RuleUtils.buildEventNameRule(eventName));
            if (composite != null) {
                nameAndFiltersGroup.addRule(composite);
            }
            nameAndFiltersGroup.addRule(rule);

            activationRules.addRule(nameAndFiltersGroup);
        }
    }

    public void parseEventRules(JSONObject event) {
        // do nothing
    }

    @Override
    public boolean matchesEvent(String eventName) {
        return eventNames.contains(eventName);
    }

    public List getFilters() {
        return null;
    }

    /**
     * Skips entries that are not objects or that lack columnName or columnType. Returns an empty
     * list when relationProps is absent.
     */
    public static ArrayList parseRelationProps(JSONObject taskRule) {
        JSONArray relationProps = taskRule.optJSONArray("relationProps");
        ArrayList relationPropList = new ArrayList();
        if (relationProps != null) {
            for (int i = 0; i < relationProps.length(); i++) {
                JSONObject object = relationProps.optJSONObject(i);
                if (object == null) {
                    continue;
                }

                String columnName = object.optString("columnName");
                String columnType = object.optString("columnType");
                if (TextUtils.isEmpty(columnName) || TextUtils.isEmpty(columnType)) {
                    continue;
                }

                EventParam eventParam = new EventParam();
                eventParam.columnName = columnName;
                eventParam.columnType = columnType;
                relationPropList.add(eventParam);
            }
        }
        return relationPropList;
    }

    /**
     * Empty here, so matchRelationProps returns true and buildRelationProps returns an empty
     * object unless a subclass overrides this.
     */
    public ArrayList getRelationPropList() {
        return new ArrayList();
    }

    /**
     * eventProperties is a JSON string compared key by key with rawProperties. Both must hold the
     * same number of keys, and each relation column present in rawProperties must equal the value
     * under that column in the parsed string. Columns absent from rawProperties are not checked.
     */
    public final boolean matchRelationProps(String eventProperties, JSONObject rawProperties) {
        if (getRelationPropList().isEmpty()) {
            return true;
        }
        // An empty string paired with a non-empty rawProperties reaches the parse below, which
        // throws, so the result is false.
        if (TextUtils.isEmpty(eventProperties) && rawProperties.length() == 0) {
            return true;
        }
        try {
            JSONObject properties = new JSONObject(eventProperties);
            if (rawProperties.length() != properties.length()) {
                return false;
            }

            UnitRuleGroup relationGroup = new UnitRuleGroup();
            RuleContext relationContext = new RuleContext();
            //noinspection rawtypes
            ArrayList relationPropList = getRelationPropList();
            for (Object o : relationPropList) {
                EventParam param = (EventParam) o;
                JSONObject ruleData = new JSONObject();
                String columnName = param.columnName;
                Object rawPropertyValue = rawProperties.opt(columnName);
                if (rawPropertyValue == null) {
                    // 触发用户属性无此条件属性，直接跳过规则检查，默认通过。
                    continue;
                }
                // Each check is an EQ rule whose expected value (ftv) is the parsed property,
                // while the context holds the raw value under the same column name.
                ruleData.put("calcuSymbol", "C00");
                ruleData.put("columnName", columnName);
                ruleData.put("columnType", param.columnType);

                JSONArray ftv = new JSONArray();
                ftv.put(properties.opt(columnName));
                ruleData.put("ftv", ftv);
                EQRule rule = new EQRule(ruleData);
                relationGroup.addRule(rule);
                relationContext.put(columnName, rawPropertyValue);
            }
            LogUtils.debug("TriggerID：" + eventTriggerType +
                    "------start relation properties------");
            boolean result = relationGroup.evaluate(relationContext);
            LogUtils.debug("TriggerID：" + eventTriggerType +
                    "------end relation properties------result is " + result);
            return result;
        } catch (JSONException e) {
            // A JSON parse or put failure counts as no match.
            return false;
        }
    }

    /**
     * Builds a relation property object from context values, converting each by its declared
     * column type. The Pair's first element reports success.
     */
    public final Pair buildRelationProps(RuleContext context) {
        JSONObject relationProperties = new JSONObject();
        //noinspection rawtypes
        ArrayList relationPropList = getRelationPropList();
        for (Object o : relationPropList) {
            EventParam eventParam = (EventParam) o;
            Object property = context.get(eventParam.columnName);
            // Columns missing from the context are left out rather than failing the build.
            if (property == null) {
                continue;
            }
            try {
                String columnType = eventParam.columnType;
                switch (columnType) {
                    case "varchar":
                    case "timestamp":
                        // The cast needs a String in the context; any other type throws and fails
                        // the build.
                        relationProperties.put(eventParam.columnName, (String) property);
                        break;
                    case "integer":
                        // Parses the text form, so "12" becomes 12 while "12.5" throws and fails
                        // the build.
                        int intValue = Integer.parseInt(property.toString());
                        relationProperties.put(eventParam.columnName, intValue);
                        break;
                    case "bigint":
                        long longValue = Long.parseLong(property.toString());
                        relationProperties.put(eventParam.columnName, longValue);
                        break;
                    case "double":
                        double doubleValue = Double.parseDouble(property.toString());
                        relationProperties.put(eventParam.columnName, doubleValue);
                        break;
                    case "decimal":
                        // The context must already hold a BigDecimal; no conversion is done.
                        BigDecimal decimalValue = (BigDecimal) property;
                        relationProperties.put(eventParam.columnName, decimalValue);
                        break;
                    default:
                        relationProperties.put(eventParam.columnName, property);
                }
            } catch (Exception e) {
                // One bad column discards everything built so far and returns false with a null
                // object.
                return new Pair<>(Boolean.FALSE, null);
            }

        }
        return new Pair<>(Boolean.TRUE, relationProperties);
    }
}
