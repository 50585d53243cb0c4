/*
 * A plain holder for one t_event row, which StrategyDbHelper fills and reads field by field.
 */
package cn.thinkingdata.strategy.storage.db;

public final class EventRecord {
    public long eventId;
    public String appId;
    public String clientUid;
    public String taskId;
    public int triggerId;
    public String key;
    public double num;
    public String event;
    public long eventTime;

}
