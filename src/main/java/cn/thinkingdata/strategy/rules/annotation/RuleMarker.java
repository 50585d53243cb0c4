package cn.thinkingdata.strategy.rules.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 规则类标记
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuleMarker {
}
