/*
 * Removes the templateCode entry from a manager's custom fetch parameters when run; a null
 * templateCode does nothing.
 */
package cn.thinkingdata.remoteconfig.core;

public final class RemoveConfigTask implements Runnable {

    public final String templateCode;

    public final RemoteConfigManager config;

    public RemoveConfigTask(RemoteConfigManager config,String templateCode) {
        this.config = config;
        this.templateCode = templateCode;
    }

    @Override
    public void run() {
        if (templateCode == null) {
            return;
        }
        config.customFetchParams.remove(templateCode);
    }
}
