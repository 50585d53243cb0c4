/*
 * Deletes one key from the shared client params under the manager's lock, loading stored params
 * first and saving afterwards; an absent key changes nothing but is still saved.
 */
package cn.thinkingdata.remoteconfig.task;

/**
 * Removes one client param.
 */
public final class RemoveClientParamTask implements Runnable {

    public final ClientParamsManager manager;
    public final String key;

    public RemoveClientParamTask(ClientParamsManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            manager.loadParams();
            manager.params.remove(key);
            manager.saveParams();
        }
    }
}
