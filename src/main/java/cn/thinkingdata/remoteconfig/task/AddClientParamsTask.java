/*
 * Merges a JSON object of client params into the shared ClientParamsManager store under its lock,
 * then writes the whole store back to preferences.
 */
package cn.thinkingdata.remoteconfig.task;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds client params; a key already present takes the new value.
 */
public final class AddClientParamsTask implements Runnable {

    public final ClientParamsManager manager;
    public final JSONObject clientParams;

    public AddClientParamsTask(ClientParamsManager manager, JSONObject clientParams) {
        this.manager = manager;
        this.clientParams = clientParams;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            // Loading first keeps the stored params that clientParams does not name; otherwise the
            // save would replace them with only the values held in memory.
            manager.loadParams();
            for (Iterator<String> it = clientParams.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    manager.params.put(key, clientParams.opt(key));
                } catch (JSONException ignored) {
                }
            }
            manager.saveParams();
        }
    }
}
