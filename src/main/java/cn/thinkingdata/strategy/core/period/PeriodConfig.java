/*
 * Plain holder of unit, count and offsets, which the period subclasses read and clamp.
 */
package cn.thinkingdata.strategy.core.period;

/**
 * 自然周期的配置参数
 */
public final class PeriodConfig {

    public int unit;
    public int count;
    public int day;
    public int hour;
    public int minute;


}
