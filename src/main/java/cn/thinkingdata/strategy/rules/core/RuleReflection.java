package cn.thinkingdata.strategy.rules.core;

import cn.thinkingdata.strategy.rules.annotation.RuleTag;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection over annotated rule objects.
 */
public final class RuleReflection {

    private RuleReflection() {
    }

    /**
     * The public methods of rule's class (inherited ones included) that carry the annotation.
     */
    public static List<Method> getMethodsAnnotatedWith(Class<? extends Annotation> annotation, Object rule) {
        List<Method> methods = new ArrayList<>();
        for (Method method : rule.getClass().getMethods()) {
            if (method.isAnnotationPresent(annotation)) {
                methods.add(method);
            }
        }
        return methods;
    }

    /**
     * Valid when every parameter is either tagged with @RuleTag (a value from the context) or takes
     * the RuleContext itself, the latter at most once.
     */
    public static boolean hasValidParameters(Method method) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        int contexts = 0;
        for (int i = 0; i < types.length; i++) {
            if (findTag(annotations[i]) != null) {
                continue;
            }
            if (types[i].isAssignableFrom(RuleContext.class)) {
                contexts++;
                continue;
            }
            return false;
        }
        return contexts <= 1;
    }

    static RuleTag findTag(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof RuleTag) {
                return (RuleTag) annotation;
            }
        }
        return null;
    }

    /**
     * Arguments for method from context: @RuleTag parameters get the tagged value, the others the
     * context.
     */
    static Object[] arguments(Method method, RuleContext context) {
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
            RuleTag tag = findTag(annotations[i]);
            args[i] = tag != null ? context.get(tag.value()) : context;
        }
        return args;
    }
}
