/*
 * Runtime-retained rule metadata with a default name, description and priority. The default
 * priority is Integer.MAX_VALUE − 1 = 2147483646.
 */
package cn.thinkingdata.strategy.rules.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 规则属性信息
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuleAttributes {
    String name() default "rule"; //名称
    String description() default "description";
    //优先级
    int priority() default Integer.MAX_VALUE - 1;
}
