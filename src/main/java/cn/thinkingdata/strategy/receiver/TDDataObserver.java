/*
 * Forwards tracking-SDK events to the strategy layer on the TaskExecutor. Enqueued data is passed
 * to a DataEnqueuedTask, and time calibration starts an ExpiredDataCleaner. The init, login,
 * logout and distinct-id callbacks do nothing.
 */
package cn.thinkingdata.strategy.receiver;

import cn.thinkingdata.core.receiver.TDObserver;
import cn.thinkingdata.strategy.task.TaskExecutor;

import org.json.JSONObject;

public final class TDDataObserver implements TDObserver {

    @Override
    public final void onDataEnqueued(String appId, JSONObject data) {
        TaskExecutor.getInstance().execute(new DataEnqueuedTask(appId, data));
    }

    @Override
    public final void onSdkInitReceived(final String appId) {
    }

    @Override
    public final void onLoginReceived(final String accountId, final String distinctId, final String appId) {
    }

    @Override
    public final void onLogoutReceived(final String distinctId, final String appId) {
    }

    @Override
    public final void onDistinctIdReceived(final String accountId, final String distinctId, final String appId) {
    }

    @Override
    public final void onTimeCalibrated() {
        TaskExecutor.getInstance().execute(new ExpiredDataCleaner());
    }
}
