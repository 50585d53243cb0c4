/*
 * Gives a rule a required tag string that can be read through reflection at runtime.
 */
package cn.thinkingdata.strategy.rules.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定义规则标签
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuleTag {
    String value();
}
