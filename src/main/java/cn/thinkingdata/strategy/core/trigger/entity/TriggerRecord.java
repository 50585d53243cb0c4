/*
 * A mutable record of one task's triggering for one client. The app, task and client ids are final
 * and set only by the constructor, and status starts at 0.
 */
package cn.thinkingdata.strategy.core.trigger.entity;

import java.util.Date;

/**
 * 触发任务记录
 */
public final class TriggerRecord {

    public final String appId;
    public final String taskId;
    public final String clientUid;

    public Date endDate;
    public Date startDate;
    public int triggerCount;
    public String eventName;
    public String triggerTag;
    public int status = 0;

    public TriggerRecord(String appId, String taskId, String clientUid) {
        this.appId = appId;
        this.taskId = taskId;
        this.clientUid = clientUid;
    }

}
