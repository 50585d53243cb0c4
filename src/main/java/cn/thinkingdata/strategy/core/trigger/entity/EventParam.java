package cn.thinkingdata.strategy.core.trigger.entity;

/**
 * A relation property of a trigger: the column name and its type (varchar, integer, bigint,
 * double, decimal, timestamp, ...).
 */
public final class EventParam {
    public String columnName;
    public String columnType;
}
