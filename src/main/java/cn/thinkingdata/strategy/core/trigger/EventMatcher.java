/*
 * Interface for deciding whether a rule context or event name matches.
 */
package cn.thinkingdata.strategy.core.trigger;

import cn.thinkingdata.strategy.rules.api.RuleContext;

public interface EventMatcher {
  boolean matchesRule(RuleContext ruleContext);
  boolean matchesEvent(String eventName);
}
