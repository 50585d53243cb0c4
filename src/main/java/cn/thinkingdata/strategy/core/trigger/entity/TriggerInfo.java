/*
 * Holds one user's trigger state: app and user ids, the last trigger time, and an untyped list of
 * triggers.
 */
package cn.thinkingdata.strategy.core.trigger.entity;

import java.util.ArrayList;

/**
 * 用户触发任务的信息
 */
public final class TriggerInfo {
    public String appId;  //记录该条数据对应的appId
    public String userId; //记录该条数据对应的userId
    public long lastTriggerTime;
    public ArrayList triggerList;
}
