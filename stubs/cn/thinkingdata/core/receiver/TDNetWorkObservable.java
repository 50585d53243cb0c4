/**
 * Stand-in for the ThinkingData core SDK's network observable (cn.thinkingdata.core.receiver):
 * listens to the system's default network through ConnectivityManager and passes each change to
 * the added {@link TDNetWorkObserver}s (onAvailable/onLost/onCapabilitiesChanged, each followed by
 * onChange).
 */
package cn.thinkingdata.core.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TDNetWorkObservable {

    private static volatile TDNetWorkObservable instance;

    private final List<TDNetWorkObserver> observers = new CopyOnWriteArrayList<>();

    private TDNetWorkObservable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    for (TDNetWorkObserver observer : observers) {
                        observer.onAvailable(network);
                        observer.onChange();
                    }
                }

                @Override
                public void onLost(Network network) {
                    for (TDNetWorkObserver observer : observers) {
                        observer.onLost(network);
                        observer.onChange();
                    }
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                    for (TDNetWorkObserver observer : observers) {
                        observer.onCapabilitiesChanged(network, capabilities);
                    }
                }
            });
        } catch (Exception ignored) {
            // without permission to watch the network, observers are simply never called
        }
    }

    public static TDNetWorkObservable getInstance(Context context) {
        if (instance == null) {
            synchronized (TDNetWorkObservable.class) {
                if (instance == null) {
                    instance = new TDNetWorkObservable(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public void addNetWorkObserver(TDNetWorkObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
