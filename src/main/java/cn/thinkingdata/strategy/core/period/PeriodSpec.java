/*
 * Holder of start and end, given either as millis or as strings that Period parses with pattern
 * and zoneOffset.
 */
package cn.thinkingdata.strategy.core.period;

/**
 * 精确周期的配置参数
 */
public final class PeriodSpec {
    public long startMillis;
    public long endMillis;
    public String startTime;
    public String endTime;
    public String pattern;
    public double zoneOffset;
}
