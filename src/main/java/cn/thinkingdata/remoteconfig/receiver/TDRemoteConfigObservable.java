/*
 * Keeps one process-wide list of status observers and calls each of them in turn when a template's
 * config is applied or its account changes. The list is copy-on-write, so an observer added while
 * a notification runs is not called by that pass.
 */
package cn.thinkingdata.remoteconfig.receiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands remote config status changes to every added observer, in the order added.
 */
public final class TDRemoteConfigObservable {

    private static final TDRemoteConfigObservable INSTANCE = new TDRemoteConfigObservable();

    private final List<TDRemoteStatusObserver> observers = new CopyOnWriteArrayList<>();

    private TDRemoteConfigObservable() {
    }

    public static TDRemoteConfigObservable getInstance() {
        return INSTANCE;
    }

    public void addObserver(TDRemoteStatusObserver observer) {
        // Null and an observer already in the list (by equals) are skipped, so each observer is
        // called once per notification.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notifyOnConfigApplySuccess(String appId, String templateCode, String userId) {
        for (TDRemoteStatusObserver observer : observers) {
            observer.onConfigApplySuccess(appId, templateCode, userId);
        }
    }

    public void notifyOnChangeAccount(String appId, String templateCode, String userId) {
        for (TDRemoteStatusObserver observer : observers) {
            observer.onChangeAccountSuccess(appId, templateCode, userId);
        }
    }
}
