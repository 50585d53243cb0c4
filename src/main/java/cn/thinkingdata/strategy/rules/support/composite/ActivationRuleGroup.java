/*
 * Composite rule that evaluates its children in list order and remembers the first one whose
 * evaluate returns true; execute then runs only that remembered rule.
 */
package cn.thinkingdata.strategy.rules.support.composite;

import cn.thinkingdata.strategy.rules.api.Rule;
import cn.thinkingdata.strategy.rules.api.RuleContext;

public class ActivationRuleGroup extends CompositeRule {

    /**
     * Set only when a child evaluates true. It is not reset when evaluate returns false, so it
     * keeps any earlier selection.
     */
    private Rule selectedRule;

    public ActivationRuleGroup() {
        super();
    }

    public ActivationRuleGroup(String name) {
        super(name);
    }

    public ActivationRuleGroup(String name, String description) {
        super(name, description);
    }

    public ActivationRuleGroup(String name, String description, int priority) {
        super(name, description, priority);
    }

    @Override
    public boolean evaluate(RuleContext context) {
        // Null entries are skipped, and children after the first true one are not evaluated.
        for (Rule rule : rules) {
            if (rule == null) continue;
            if (rule.evaluate(context)) {
                selectedRule = rule;
                return true;
            }
        }
        return false;
    }

    @Override
    public void execute(RuleContext context) {
        // If no rule has been selected yet, execute does nothing.
        if (selectedRule != null) {
            selectedRule.execute(context);
        }
    }
}
