/*
 * Reacts to remote-config events by queueing work on the TaskExecutor so the callback returns at
 * once. A successful config apply syncs the template's tasks, while an expired config or an
 * account change stops them.
 */
package cn.thinkingdata.strategy.receiver;

import cn.thinkingdata.remoteconfig.receiver.TDRemoteStatusObserver;
import cn.thinkingdata.strategy.task.TaskExecutor;

public final class RemoteStatusObserver implements TDRemoteStatusObserver {

    @Override
    public final void onConfigApplySuccess(String appId, String templateCode, String userId) {
        TaskExecutor.getInstance().execute(new ConfigApplyTask(appId, templateCode, userId));
    }

    @Override
    public final void onConfigExpired(String appId, String templateCode, String userId) {
        // Expiry reuses AccountChangeTask, so it stops the template's tasks as an account change
        // does.
        TaskExecutor.getInstance().execute(new AccountChangeTask(appId, templateCode, userId));
    }

    @Override
    public final void onChangeAccountSuccess(String appId, String templateCode, String userId) {
        TaskExecutor.getInstance().execute(new AccountChangeTask(appId, templateCode, userId));
    }
}
