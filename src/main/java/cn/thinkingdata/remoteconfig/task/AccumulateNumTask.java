package cn.thinkingdata.remoteconfig.task;

import org.json.JSONException;

/**
 * Adds num to the numeric client param under key. A missing or non-numeric value counts as 0, so
 * accumulating 5 onto nothing gives 5.
 */
public final class AccumulateNumTask implements Runnable {

    public final ClientParamsManager manager;
    public final String key;
    public final double num;

    public AccumulateNumTask(ClientParamsManager manager, String key, double num) {
        this.manager = manager;
        this.key = key;
        this.num = num;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            manager.loadParams();
            Object old = manager.params.opt(key);
            double base = old instanceof Number ? ((Number) old).doubleValue() : 0.0;
            try {
                manager.params.put(key, base + num);
            } catch (JSONException ignored) {
            }
            manager.saveParams();
        }
    }
}
