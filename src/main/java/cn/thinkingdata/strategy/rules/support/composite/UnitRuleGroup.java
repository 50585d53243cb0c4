/*
 * Composite rule that is satisfied only when every child rule evaluates true, and that then
 * executes all children in list order.
 */
package cn.thinkingdata.strategy.rules.support.composite;

import cn.thinkingdata.strategy.rules.api.Rule;
import cn.thinkingdata.strategy.rules.api.RuleContext;

/**
 * This composite rule yields the logical conjunction of its composed rules (all rules must be
 * satisfied)
 */
public class UnitRuleGroup extends CompositeRule {

    public UnitRuleGroup() {
        super();
    }

    public UnitRuleGroup(String name) {
        super(name);
    }

    public UnitRuleGroup(String name, String description) {
        super(name, description);
    }

    public UnitRuleGroup(String name, String description, int priority) {
        super(name, description, priority);
    }

    @Override
    public boolean evaluate(RuleContext context) {
        // An empty group evaluates to false, not true.
        if (!this.rules.isEmpty()) {
            for (Rule rule : this.rules) {
                // A null entry counts as a failure. Evaluation stops at the first child that
                // fails.
                if (rule != null && rule.evaluate(context)) {
                    continue;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void execute(RuleContext context) {
        // Children are executed without being evaluated again, so this relies on the caller having
        // already called evaluate on the group.
        for (Rule rule : this.rules) {
            rule.execute(context);
        }
    }
}
