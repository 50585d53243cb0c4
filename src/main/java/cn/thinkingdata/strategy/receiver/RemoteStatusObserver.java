package cn.thinkingdata.strategy.receiver;

import cn.thinkingdata.remoteconfig.receiver.TDRemoteStatusObserver;
import cn.thinkingdata.strategy.task.TaskExecutor;

/**
 * Every callback queues its work on TaskExecutor and returns at once.
 */
public final class RemoteStatusObserver implements TDRemoteStatusObserver {

    @Override
    public final void onConfigApplySuccess(String appId, String configName, String version) {
        TaskExecutor.getInstance().execute(new ConfigApplyTask(appId, configName, version));
    }

    @Override
    public final void onConfigExpired(String appId, String configName, String version) {
        // Expiry reuses AccountChangeTask, so stop receives configName as fromId and version as
        // toId.
        TaskExecutor.getInstance().execute(new AccountChangeTask(appId, configName, version));
    }

    @Override
    public final void onChangeAccountSuccess(String appId, String fromAccountId, String toAccountId) {
        TaskExecutor.getInstance().execute(new AccountChangeTask(appId, fromAccountId, toAccountId));
    }
}
