/*
 * Contract for a trigger: event-name check, active period, and rule-context check.
 */
package cn.thinkingdata.strategy.core.trigger;

import cn.thinkingdata.strategy.core.period.Period;
import cn.thinkingdata.strategy.rules.api.RuleContext;

public interface Trigger {
  boolean matchesEvent(String eventName);
  Period getPeriod();
  boolean matchesRule(RuleContext ruleContext);
}
