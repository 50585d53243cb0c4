/*
 * Base class for rule groups that hold child rules in a list, with each subclass defining how
 * evaluate and execute combine them. addRule accepts a Rule as is. Any other object is checked by
 * reflection for its annotations and method signatures, then wrapped in a dynamic proxy
 * implementing Rule and Comparable through RuleProxyHandler. The constructors without a priority
 * default it to Integer.MAX_VALUE - 1.
 */
package cn.thinkingdata.strategy.rules.support.composite;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleEnabled;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.Rule;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.rules.core.BaseRule;
import cn.thinkingdata.strategy.rules.core.RuleProxyHandler;
import cn.thinkingdata.strategy.rules.core.RuleReflection;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * an abstract composite rule that bounds registered rules into an organized structure.
 */
public abstract class CompositeRule extends BaseRule {

    /**
     * Public and mutable; entries keep insertion order, which the subclasses use when they
     * iterate.
     */
    public List<Rule> rules;

    /**
     * Defaults are name "rule", description "description" and priority Integer.MAX_VALUE - 1.
     */
    public CompositeRule() {
        this("rule", "description", Integer.MAX_VALUE - 1);
    }

    public CompositeRule(String name) {
        this(name, "description", Integer.MAX_VALUE - 1);
    }


    public CompositeRule(String name, String description) {
        this(name, description, Integer.MAX_VALUE - 1);
    }

    public CompositeRule(String name, String description, int priority) {
        super(name, description, priority);
        this.rules = new ArrayList<>();
    }

    @Override
    public abstract boolean evaluate(RuleContext context);

    @Override
    public abstract void execute(RuleContext context);

    /**
     * Add a rule to the composite rule
     *
     * @param rule added rule
     */
    public void addRule(Object rule) {
        Rule ruleToAdd;
        // Objects that already implement Rule are added without any annotation checks. A null
        // argument fails on rule.getClass() below with a NullPointerException.
        if (rule instanceof Rule) {
            ruleToAdd = (Rule) rule;
        } else {
            Class<?> ruleClass = rule.getClass();

            // check if the rule is annotated with @RuleAttributes
            RuleAttributes ruleAttributes = ruleClass.getAnnotation(RuleAttributes.class);
            // Falls back to a one-level meta-annotation search: it takes the first annotation on
            // the class whose own type carries RuleAttributes.
            if (ruleAttributes == null) {
                Annotation[] annotations = ruleClass.getAnnotations();
                for (Annotation annotation : annotations) {
                    Class<? extends Annotation> annotationType = annotation.annotationType();
                    if (annotationType.isAnnotationPresent(RuleAttributes.class)) {
                        ruleAttributes = annotationType.getAnnotation(RuleAttributes.class);
                        break;
                    }
                }
            }

            if (ruleAttributes == null) {
                throw new IllegalArgumentException(
                    "Rule '"
                        + rule.getClass().getName()
                        + "' is not annotated with '"
                        + RuleAttributes.class.getName()
                        + "'");
            }

            // check if there's at least one @RuleMarker annotated method
            List<Method> conditionMethods = RuleReflection.getMethodsAnnotatedWith(
                RuleMarker.class, rule);
            // The object must have exactly one RuleMarker method; zero or several both throw
            // IllegalArgumentException.
            if (conditionMethods.isEmpty()) {
                throw new IllegalArgumentException(
                    "Rule '"
                        + rule.getClass().getName()
                        + "' must have a public method annotated with '"
                        + RuleMarker.class.getName()
                        + "'");
            }

            // check if there's no more than one @RuleMarker annotated method
            if (conditionMethods.size() > 1) {
                throw new IllegalArgumentException(
                    "Rule '"
                        + rule.getClass().getName()
                        + "' must have exactly one method annotated with '"
                        + RuleMarker.class.getName()
                        + "'");
            }

            // check if the condition method is public, returns boolean and has valid parameters
            Method conditionMethod = conditionMethods.get(0);
            // The condition method must be public, return primitive boolean (not Boolean), and
            // pass RuleReflection.hasValidParameters.
            if (!Modifier.isPublic(conditionMethod.getModifiers())
                || !conditionMethod.getReturnType().equals(boolean.class)
                || !RuleReflection.hasValidParameters(conditionMethod)) {
                throw new IllegalArgumentException(
                    "Condition method '"
                        + conditionMethod
                        + "' defined in rule '"
                        + rule.getClass().getName()
                        + "' must be public, must return boolean type and may have parameters annotated with @Fact (and/or exactly one parameter of type Facts or one of its sub-types).");
            }

            // check if there's at least one @ActionMethod annotated method
            List<Method> actionMethods = RuleReflection.getMethodsAnnotatedWith(ActionMethod.class, rule);
            // At least one ActionMethod is required, and every one of them must be public, return
            // void and have valid parameters.
            if (actionMethods.isEmpty()) {
                throw new IllegalArgumentException(
                    "Rule '"
                        + rule.getClass().getName()
                        + "' must have at least one public method annotated with '"
                        + ActionMethod.class.getName()
                        + "'");
            }

            // check if all action methods are public, return void and have valid parameters
            for (Method actionMethod : actionMethods) {
                if (!Modifier.isPublic(actionMethod.getModifiers())
                    || !actionMethod.getReturnType().equals(void.class)
                    || !RuleReflection.hasValidParameters(actionMethod)) {
                    throw new IllegalArgumentException(
                        "Action method '"
                            + actionMethod
                            + "' defined in rule '"
                            + rule.getClass().getName()
                            + "' must be public, must return void type and may have parameters annotated with @Fact (and/or exactly one parameter of type Facts or one of its sub-types).");
                }
            }

            // check if there's a priority method and no more than one
            List<Method> priorityMethods = RuleReflection.getMethodsAnnotatedWith(
                RuleEnabled.class, rule);
            // RuleEnabled methods are treated as an optional priority method. If present there
            // must be only one, and it must be public, take no parameters and return int.
            if (!priorityMethods.isEmpty()) {
                if (priorityMethods.size() > 1) {
                    throw new IllegalArgumentException(
                        "Rule '"
                            + rule.getClass().getName()
                            + "' must have exactly one method annotated with '"
                            + RuleEnabled.class.getName()
                            + "'");
                }
                // check if the priority method is public, has no parameters and returns integer
                Method priorityMethod = priorityMethods.get(0);
                if (!Modifier.isPublic(priorityMethod.getModifiers())
                    || !priorityMethod.getReturnType().equals(int.class)
                    || priorityMethod.getParameterTypes().length != 0) {
                    throw new IllegalArgumentException(
                        "Priority method '"
                            + priorityMethod
                            + "' defined in rule '"
                            + rule.getClass().getName()
                            + "' must be public, have no parameters and return integer type.");
                }
            }

            // all requirements have been met
            ruleToAdd =
                (Rule)
                    Proxy.newProxyInstance(
                        Rule.class.getClassLoader(),
                        new Class[]{Rule.class, Comparable.class},
                        new RuleProxyHandler(rule));
        }
        // Duplicates are not checked, so adding the same object twice stores it twice. A non-Rule
        // object is stored as its proxy rather than as the object itself.
        this.rules.add(ruleToAdd);
    }

    /**
     * Removal is not supported; this method does nothing.
     *
     * @param rule ignored
     */
    public void removeRule(Object rule) {
    }
}
