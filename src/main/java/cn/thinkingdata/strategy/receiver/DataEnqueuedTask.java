package cn.thinkingdata.strategy.receiver;

import cn.thinkingdata.strategy.core.task.StrategyTaskManager;

import org.json.JSONObject;

public final class DataEnqueuedTask implements Runnable {

    public final String appId;
    public final JSONObject data;

    public DataEnqueuedTask(String appId, JSONObject data) {
        this.appId = appId;
        this.data = data;
    }

    @Override
    public final void run() {
        // The app id is the key used to look up the manager. The event is handled with 0L.
        StrategyTaskManager.getInstance(this.appId).handleEvent(this.data, 0L);
    }
}
