/*
 * Routes each Rule call on the proxy by method name through invoke, which reads the target's
 * annotations again on each call. Condition and action methods get their arguments from
 * RuleReflection.arguments: @RuleTag parameters get values from the context, and all other
 * parameters get the context itself. Exceptions from condition or action methods are logged
 * through LogUtils and swallowed.
 */
package cn.thinkingdata.strategy.rules.core;

import cn.thinkingdata.strategy.rules.annotation.ActionMethod;
import cn.thinkingdata.strategy.rules.annotation.RuleAttributes;
import cn.thinkingdata.strategy.rules.annotation.RuleEnabled;
import cn.thinkingdata.strategy.rules.annotation.RuleMarker;
import cn.thinkingdata.strategy.rules.api.Rule;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.utils.LogUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Makes an annotated object act as a {@link Rule}: evaluate calls its @RuleMarker method, execute
 * its @ActionMethod methods, and name, description and priority come from @RuleAttributes (the
 * priority from a @RuleEnabled method when there is one). CompositeRule has checked the object
 * before the proxy is made.
 */
public final class RuleProxyHandler implements InvocationHandler {

    private final Object target;

    public RuleProxyHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Dispatch is by method name alone, and any method not listed returns null.
        switch (method.getName()) {
            case "getName":
                // Without @RuleAttributes, whether placed directly or as a meta-annotation, the
                // target's class name becomes the rule name.
                return attributes() == null ? target.getClass().getName() : attributes().name();
            case "getDescription":
                return attributes() == null ? "description" : attributes().description();
            case "getPriority":
                return priority();
            case "evaluate":
                return evaluate((RuleContext) args[0]);
            case "execute":
                execute((RuleContext) args[0]);
                return null;
            case "compareTo":
                // The proxy is passed as self, so the comparison uses the priority and name this
                // handler reports.
                return compareTo((Rule) proxy, (Rule) args[0]);
            case "equals":
                // True only when the argument is another proxy with this handler type and an equal
                // target; the bare target itself never counts as equal.
                return args[0] != null && Proxy.isProxyClass(args[0].getClass())
                        && Proxy.getInvocationHandler(args[0]) instanceof RuleProxyHandler
                        && ((RuleProxyHandler) Proxy.getInvocationHandler(args[0])).target.equals(target);
            case "hashCode":
                // Hashing the target keeps hashCode consistent with equals, which compares
                // targets.
                return target.hashCode();
            case "toString":
                return target.toString();
            default:
                return null;
        }
    }

    private RuleAttributes attributes() {
        RuleAttributes attributes = target.getClass().getAnnotation(RuleAttributes.class);
        if (attributes != null) {
            return attributes;
        }
        // Falls back to an annotation whose own type carries @RuleAttributes, taking the first
        // such one that getAnnotations returns.
        for (Annotation annotation : target.getClass().getAnnotations()) {
            RuleAttributes meta = annotation.annotationType().getAnnotation(RuleAttributes.class);
            if (meta != null) {
                return meta;
            }
        }
        return null;
    }

    private int priority() throws IllegalAccessException, InvocationTargetException {
        List<Method> methods = RuleReflection.getMethodsAnnotatedWith(RuleEnabled.class, target);
        if (!methods.isEmpty()) {
            // The first @RuleEnabled method is called with no arguments and its result cast to
            // Integer; if the call or the cast fails, the exception leaves getPriority.
            return (Integer) methods.get(0).invoke(target);
        }
        // Integer.MAX_VALUE - 1 sorts unannotated rules near the end, and RuleDefinition uses the
        // same default priority.
        return attributes() == null ? Integer.MAX_VALUE - 1 : attributes().priority();
    }

    /**
     * False when the condition method throws.
     */
    private boolean evaluate(RuleContext context) {
        List<Method> conditions = RuleReflection.getMethodsAnnotatedWith(RuleMarker.class, target);
        if (conditions.isEmpty()) {
            return false;
        }
        // Only the first @RuleMarker method is used, and getMethods returns methods in no fixed
        // order.
        Method condition = conditions.get(0);
        try {
            // A null result from the condition fails on unboxing, and the catch turns that into
            // false.
            return (Boolean) condition.invoke(target, RuleReflection.arguments(condition, context));
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        }
    }

    private void execute(RuleContext context) {
        // Every action runs even if an earlier one throws, and each failure is logged separately.
        for (Method action : RuleReflection.getMethodsAnnotatedWith(ActionMethod.class, target)) {
            try {
                action.invoke(target, RuleReflection.arguments(action, context));
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    private static int compareTo(Rule self, Rule other) {
        // Compares priorities instead of subtracting them, so the ordering cannot overflow, and
        // ties fall back to the name.
        if (self.getPriority() != other.getPriority()) {
            return self.getPriority() < other.getPriority() ? -1 : 1;
        }
        return String.valueOf(self.getName()).compareTo(String.valueOf(other.getName()));
    }
}
