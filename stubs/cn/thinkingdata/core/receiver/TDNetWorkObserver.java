/**
 * Stand-in for the ThinkingData core SDK's network observer (cn.thinkingdata.core.receiver).
 */
package cn.thinkingdata.core.receiver;

import android.net.Network;
import android.net.NetworkCapabilities;

public interface TDNetWorkObserver {
    void onChange();

    void onAvailable(Network network);

    void onLost(Network network);

    void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities);
}
