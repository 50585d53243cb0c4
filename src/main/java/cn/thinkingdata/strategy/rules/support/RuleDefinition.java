/*
 * A mutable holder filled through setters, with defaults for name, description and priority so a
 * definition that lacks those fields still has values. Within this class only toString reads the
 * fields, and a composite definition holds its parts as nested RuleDefinitions.
 */
package cn.thinkingdata.strategy.rules.support;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule as read from a definition file: name, description, priority, condition and actions, or,
 * for a composite rule, its type and the rules it is made of.
 */
public class RuleDefinition {

    private String name = "rule";
    private String description = "description";
    /**
     * Integer.MAX_VALUE - 1 matches the priority RuleProxyHandler gives a rule that has no
     * attributes.
     */
    private int priority = Integer.MAX_VALUE - 1;
    /**
     * Null unless set; toString then prints it as 'null' inside quotes.
     */
    private String condition;
    /**
     * Starts as an empty list, but setActions stores the list it is given, null included, without
     * copying it.
     */
    private List<String> actions = new ArrayList<>();
    /**
     * The setter keeps the caller's list in the same way, so changes to that list show here.
     */
    private List<RuleDefinition> composingRules = new ArrayList<>();
    /**
     * Null unless set, which leaves the type unnamed even when composingRules is non-empty.
     */
    private String compositeRuleType;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public void setComposingRules(List<RuleDefinition> composingRules) {
        this.composingRules = composingRules;
    }

    public void setCompositeRuleType(String compositeRuleType) {
        this.compositeRuleType = compositeRuleType;
    }

    @Override
    public String toString() {
        return "RuleDefinition{name='" + name + "', description='" + description + "', priority=" + priority
                + ", condition='" + condition + "', actions=" + actions + ", compositeRuleType='" + compositeRuleType
                + "', composingRules=" + composingRules + "}";
    }
}
