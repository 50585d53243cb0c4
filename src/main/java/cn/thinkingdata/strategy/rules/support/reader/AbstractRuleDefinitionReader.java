/*
 * Turns parsed rule maps into RuleDefinition objects. read asks the subclass's loadRules for one
 * key/value map per rule and passes each map to createRuleDefinition. That method fills in
 * defaults, checks that a plain rule has a condition and actions and that a composite rule has
 * child rules, and recurses into the children.
 */
package cn.thinkingdata.strategy.rules.support.reader;

import cn.thinkingdata.strategy.rules.support.RuleDefinition;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractRuleDefinitionReader implements RuleDefinitionReader {

    /**
     * Create a RuleDefinition from the map of parameters passed in.
     * @param ruleMap the RuleMap containing a key:value set of parameters
     * @return RuleDefinition object
     */
    @SuppressWarnings("unchecked")
    public RuleDefinition createRuleDefinition(Map<String, Object> ruleMap) {
        RuleDefinition ruleDefinition = new RuleDefinition();

        // The casts are unchecked at runtime, so a value of another type throws
        // ClassCastException; a priority stored as a Long rather than an Integer is one case.
        String name = (String) ruleMap.get("name");
        ruleDefinition.setName((name != null) ? name : "rule");

        String description = (String) ruleMap.get("description");
        ruleDefinition.setDescription((description != null) ? description : "description");

        Integer priority = (Integer) ruleMap.get("priority");
        // A missing name or description gets a fixed placeholder, and a missing priority becomes
        // Integer.MAX_VALUE - 1.
        ruleDefinition.setPriority((priority != null) ? priority.intValue() : (Integer.MAX_VALUE - 1));

        String compositeRuleType = (String) ruleMap.get("compositeRuleType");
        String condition = (String) ruleMap.get("condition");
        // Only a rule with compositeRuleType set may omit its condition; a composite rule then
        // stores a null condition.
        if (condition == null && compositeRuleType == null) {
            throw new IllegalArgumentException("The rule condition must be specified");
        } else {
            ruleDefinition.setCondition(condition);
        }

        List<String> actions = (List<String>) ruleMap.get("actions");
        // A plain rule needs at least one action, while a composite rule may have none.
        if ((actions == null || actions.isEmpty()) && compositeRuleType == null) {
            throw new IllegalArgumentException("The rule action(s) must be specified");
        } else {
            ruleDefinition.setActions(actions);
        }

        List<Map<String, Object>> composingRules = (List<Map<String, Object>>) ruleMap.get("composingRules");
        // Child rules and compositeRuleType must come together: children without a type throw, and
        // so does a type with a null or empty child list.
        if ((composingRules != null && !composingRules.isEmpty())
                && compositeRuleType == null) {
            throw new IllegalArgumentException("Non-composite rules cannot have composing rules");
        } else if ((composingRules == null || composingRules.isEmpty())
                && compositeRuleType != null) {
            throw new IllegalArgumentException("Composite rules must have composing rules specified");
        }

        // An empty child list on a plain rule passes the checks above, so it still gets an empty
        // child list and a null type here.
        if (composingRules != null) {
            List <RuleDefinition> childRuleDefs = new ArrayList<RuleDefinition>();
            for (Map<String, Object> childRule : composingRules) {
                // Each child goes through the same checks, so it may itself be composite, and one
                // invalid child throws out of the whole parent.
                RuleDefinition childDef = createRuleDefinition(childRule);
                childRuleDefs.add(childDef);
            }
            ruleDefinition.setComposingRules(childRuleDefs);
            ruleDefinition.setCompositeRuleType(compositeRuleType);
        }

        return ruleDefinition;
    }

    /**
     * Loads a set of rules from the supplied reader.
     */
    @Override
    public List<RuleDefinition> read(Reader reader) {
        List<RuleDefinition> rules = new ArrayList<RuleDefinition>();
        Iterable<Map<String, Object>> ruleSet = loadRules(reader);
        
        for (Map<String, Object> ruleDefinition : ruleSet) {
            // Rules are built in iteration order, and the first invalid map throws, so no list is
            // returned.
            RuleDefinition definition = createRuleDefinition(ruleDefinition);
            rules.add(definition);
        }

        return rules;
    }
    /**
     * Subclasses parse the reader into one map per top-level rule.
     */
    public abstract Iterable<Map<String, Object>> loadRules(Reader reader);

}
