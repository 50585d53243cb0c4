package cn.thinkingdata.strategy.receiver;

import cn.thinkingdata.strategy.core.task.StrategyTaskManager;

public final class ConfigApplyTask implements Runnable {

    public final String appId;
    public final String version;
    public final String configName;

    /**
     * RemoteStatusObserver passes configName as the second argument and version as the third.
     */
    public ConfigApplyTask(String appId, String version, String configName) {
        this.appId = appId;
        this.version = version;
        this.configName = configName;
    }

    @Override
    public final void run() {
        // Any Throwable is printed and not rethrown, so nothing reaches the executor.
        try {
            StrategyTaskManager.getInstance(this.appId).syncTasks(this.version, this.configName);
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }
}
