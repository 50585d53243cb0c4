/*
 * Runnable that asks the app's StrategyTaskManager to sync the tasks for a template and user. Any
 * Throwable is caught and printed, so an executor thread never sees the failure.
 */
package cn.thinkingdata.strategy.receiver;

import cn.thinkingdata.strategy.core.task.StrategyTaskManager;

public final class ConfigApplyTask implements Runnable {

    public final String appId;
    public final String templateCode;
    public final String userId;

    public ConfigApplyTask(String appId, String templateCode, String userId) {
        this.appId = appId;
        this.templateCode = templateCode;
        this.userId = userId;
    }

    @Override
    public final void run() {
        try {
            StrategyTaskManager.getInstance(this.appId).syncTasks(this.templateCode, this.userId);
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }
}
