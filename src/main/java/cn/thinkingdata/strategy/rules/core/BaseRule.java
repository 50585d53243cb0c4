/*
 * Holds a rule's fixed name, description and priority. compareTo orders rules by priority and then
 * by name, while equals and hashCode use all three fields.
 */
package cn.thinkingdata.strategy.rules.core;

import cn.thinkingdata.strategy.rules.api.Rule;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import java.util.Objects;

/**
 * A rule with a name, description and priority that never applies and does nothing; subclasses
 * override evaluate and execute.
 */
public class BaseRule implements Rule {

    protected final String name;
    protected final String description;
    protected final int priority;

    public BaseRule(String name, String description, int priority) {
        this.name = name;
        this.description = description;
        this.priority = priority;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean evaluate(RuleContext context) {
        // The default never matches, so a subclass that overrides only execute never runs.
        return false;
    }

    @Override
    public void execute(RuleContext context) {
    }

    @Override
    public int compareTo(Rule other) {
        // Comparing instead of subtracting keeps extreme priorities from overflowing; priority 1
        // against 5 gives -1.
        if (getPriority() != other.getPriority()) {
            return getPriority() < other.getPriority() ? -1 : 1;
        }
        // String.valueOf turns a null name into the text "null", so it sorts as that text instead
        // of throwing.
        return String.valueOf(getName()).compareTo(String.valueOf(other.getName()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only BaseRule instances can be equal, and two rules that differ only in description
        // compare as 0 but are not equal.
        if (!(o instanceof BaseRule)) return false;
        BaseRule other = (BaseRule) o;
        return priority == other.priority && Objects.equals(name, other.name) && Objects.equals(description, other.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, description, priority);
    }

    @Override
    public String toString() {
        return name;
    }
}
