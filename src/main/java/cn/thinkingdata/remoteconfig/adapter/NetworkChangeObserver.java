/*
 * Reacts to connectivity callbacks by queueing a PendingFetchTask for the observer's core. This
 * happens when a general change or a capability change is reported and the network is available at
 * that moment. onAvailable and onLost are final no-ops.
 */
package cn.thinkingdata.remoteconfig.adapter;

import android.net.Network;
import android.net.NetworkCapabilities;

import cn.thinkingdata.core.receiver.TDNetWorkObserver;
import cn.thinkingdata.core.utils.NetWorkUtils;
import cn.thinkingdata.remoteconfig.core.NetWorkChangeObserver;
import cn.thinkingdata.remoteconfig.core.PendingFetchTask;
import cn.thinkingdata.remoteconfig.task.TaskExecutor;

public abstract class NetworkChangeObserver implements TDNetWorkObserver {
    @Override
    final public void onChange() {
        // The cast means the only usable subclass is NetWorkChangeObserver; any other subclass
        // would throw ClassCastException here.
        NetWorkChangeObserver observer = (NetWorkChangeObserver) this;
        if (NetWorkUtils.isNetWorkAvailable(observer.core.context)) {
            TaskExecutor.getInstance().execute(new PendingFetchTask(observer.core));
        }
    }

    @Override
    final public void onAvailable(Network network) {

    }

    @Override
    final public void onLost(Network network) {

    }

    @Override
    final public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        NetWorkChangeObserver observer = (NetWorkChangeObserver) this;
        if (NetWorkUtils.isNetWorkAvailable(observer.core.context)) {
            TaskExecutor.getInstance().execute(new PendingFetchTask(observer.core));
        }
    }
}
