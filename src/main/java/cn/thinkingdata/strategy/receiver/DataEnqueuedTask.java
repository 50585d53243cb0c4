package cn.thinkingdata.strategy.receiver;

import cn.thinkingdata.strategy.core.task.StrategyTaskManager;

import org.json.JSONObject;

public final class DataEnqueuedTask implements Runnable {

    public final String eventName;
    public final JSONObject properties;

    public DataEnqueuedTask(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    @Override
    public final void run() {
        // The event name is the key used to look up the manager. Properties are handled with 0L.
        StrategyTaskManager.getInstance(this.eventName).handleEvent(this.properties, 0L);
    }
}
