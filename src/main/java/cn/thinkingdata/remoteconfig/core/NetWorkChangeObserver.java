/*
 * Network observer bound to one core; InitTask registers at most one per core.
 */
package cn.thinkingdata.remoteconfig.core;

import cn.thinkingdata.remoteconfig.adapter.NetworkChangeObserver;

public final class NetWorkChangeObserver extends NetworkChangeObserver {

    public final RemoteConfigCore2 core;

    public NetWorkChangeObserver(RemoteConfigCore2 core) {
        this.core = core;
    }
}
