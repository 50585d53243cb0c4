package cn.thinkingdata.strategy.receiver;

import cn.thinkingdata.strategy.core.task.StrategyTaskManager;

public final class AccountChangeTask implements Runnable {

    public final String appId;
    public final String fromId;
    public final String toId;

    public AccountChangeTask(String appId, String fromId, String toId) {
        this.appId = appId;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override
    public final void run() {
        // Any Throwable is printed and not rethrown, so nothing reaches the executor.
        try {
            StrategyTaskManager.getInstance(this.appId).stop(this.fromId, this.toId);
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }
}
