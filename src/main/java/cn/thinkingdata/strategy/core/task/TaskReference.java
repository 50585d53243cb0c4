/*
 * Holds a single fixed reference to a StrategyTaskManager.
 */
package cn.thinkingdata.strategy.core.task;

public final class TaskReference {
    public final StrategyTaskManager task;

    public TaskReference(StrategyTaskManager task) {
        this.task = task;
    }
}
