/*
 * One t_task row: the task's identity, its unzipped raw data and its version.
 */
package cn.thinkingdata.strategy.storage.db;

public final class TaskRecord {

    public String appId;
    public String clientUid;
    public String taskId;
    public String rawData;
    public long taskVersion;
}
