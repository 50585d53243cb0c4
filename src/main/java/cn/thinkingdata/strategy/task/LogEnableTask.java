package cn.thinkingdata.strategy.task;

import cn.thinkingdata.strategy.utils.LogUtils;

/**
 * Switches the strategy log on or off, in order with the tasks queued before it.
 */
public final class LogEnableTask implements Runnable {

    public final boolean enable;

    public LogEnableTask(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void run() {
        LogUtils.enabled = enable;
    }
}
