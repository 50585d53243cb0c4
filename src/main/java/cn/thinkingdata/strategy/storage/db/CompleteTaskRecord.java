package cn.thinkingdata.strategy.storage.db;

/**
 * A row of t_complete_task: a task whose event happened at eventTime and that fires after
 * delayTime unless its completion event comes first, up to endTime.
 */
public final class CompleteTaskRecord {
    public long id;
    public String clientUid;
    public String taskId;
    public String event;
    public int pushType;
    public long eventTime;
    public long delayTime;
    public long endTime;
}
