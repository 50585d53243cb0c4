/*
 * Drains the templates queued while offline: each one is fetched once with no frequency check, and
 * then the queue is emptied.
 */
package cn.thinkingdata.remoteconfig.core;

import cn.thinkingdata.remoteconfig.utils.RemoteConfigLogger;

public final class PendingFetchTask implements Runnable {

    public final RemoteConfigCore2 core;

    public PendingFetchTask(RemoteConfigCore2 core) {
        this.core = core;
    }

    @Override
    public void run() {
        for (String templateId : core.pendingTemplates) {
            RemoteConfigLogger.info("network is available , fetch remote config");
            core.fetchConfigWithUser(templateId, 1, false);
        }
        // Cleared after the loop, since each fetch runs synchronously and finishes before the next
        // starts.
        core.pendingTemplates.clear();
    }
}
