/*
 * Matches events by evaluating the activation rules held by BaseTrigger against a rule context,
 * logging before and after. It also gathers the "key" of each parsed trigger event into a list
 * that getFilters exposes, and reports the id passed to its constructor as the caliber type.
 */
package cn.thinkingdata.strategy.core.trigger;

import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.core.period.Period;
import cn.thinkingdata.strategy.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class RuleTrigger extends BaseTrigger {
  public final int triggerId;
  /**
   * Filled lazily by parseEventRules, so it stays null and getFilters returns null until at least
   * one trigger event has been parsed.
   */
  public ArrayList keys;

  public RuleTrigger(StrategyTask strategyTask, JSONObject jsonObject,
                     int triggerId,
                     int strategyInstanceId) {
    super(strategyTask, jsonObject, strategyInstanceId);
    this.triggerId = triggerId;
  }

  @Override
  public final void parseEventRules(JSONObject triggerEventObject) {
    if (keys == null) {
      keys = new ArrayList();
    }
    // A trigger event with no "key" entry adds an empty string, and duplicate keys are kept.
    keys.add(triggerEventObject.optString("key"));
  }

  @Override
  public final boolean matchesRule(RuleContext ruleContext) {
    LogUtils.log("TriggerID："
            + eventTriggerType
            + "------start trigger rules------");
    // The result depends only on activationRules from the base class; the keys list plays no part
    // in this check.
    boolean matched = activationRules.evaluate(ruleContext);
    LogUtils.log("TriggerID："
            + eventTriggerType
            + "------end trigger rules------result is "
            + matched);
    return matched;
  }

  @Override
  public final Period getPeriod() {
    return this.period;
  }

  @Override
  public final List getFilters() {
    return keys;
  }

  @Override
  public final int getCaliberType() {
    // Returns the triggerId given at construction, not a value read from the JSON.
    return triggerId;
  }
}
