package cn.thinkingdata.remoteconfig.task;

import cn.thinkingdata.remoteconfig.core.RemoteConfigCore2;

import java.util.Objects;

/**
 * Fetches one template of one app id (an empty appId means the first app initialised, an empty
 * templateCode the "default" template), with the fetch frequency check. Two tasks are equal when
 * appId and templateCode are, which is how the scheduler queues find and drop them.
 */
public final class FetchTask implements Runnable {

    public final String appId;
    public final String templateCode;
    /**
     * Which scheduler queue holds the task: debugTasks (true) or normalTasks.
     */
    public boolean debug;

    public FetchTask(String appId, String templateCode) {
        this.appId = appId;
        this.templateCode = templateCode;
    }

    @Override
    public void run() {
        RemoteConfigCore2 core = RemoteConfigCore2.getInstance(appId);
        // Nothing happens before init of that app id.
        if (core == null) {
            return;
        }
        core.fetchConfigWithUser(templateCode, 1, true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FetchTask)) return false;
        FetchTask other = (FetchTask) o;
        return Objects.equals(appId, other.appId) && Objects.equals(templateCode, other.templateCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, templateCode);
    }
}
