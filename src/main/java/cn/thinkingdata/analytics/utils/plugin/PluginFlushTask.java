/*
 * Runs against a given SDK instance: dispatches the stored event through PluginEventDispatcher,
 * then calls flush on that same instance.
 */
package cn.thinkingdata.analytics.utils.plugin;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

public final class PluginFlushTask implements InstanceAction {
    public final PendingEvent event;

    @Override
    public final void run(ThinkingAnalyticsSDK sdk) {
        PluginEventDispatcher.dispatch(event, sdk);
        sdk.flush();
    }

    public PluginFlushTask(PendingEvent pendingEvent) {
        this.event = pendingEvent;
    }
}
