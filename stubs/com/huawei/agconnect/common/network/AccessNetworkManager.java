/**
 * Stand-in for AppGallery Connect's network-consent switch (com.huawei.agconnect.common.network):
 * keeps the flag (nothing here uses the network anyway).
 */
package com.huawei.agconnect.common.network;

public class AccessNetworkManager {
    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();
    private volatile boolean accessNetwork;

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    public void setAccessNetwork(boolean allowed) {
        this.accessNetwork = allowed;
    }

    public boolean isAccessNetwork() {
        return accessNetwork;
    }
}
