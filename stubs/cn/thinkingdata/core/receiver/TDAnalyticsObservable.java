/**
 * Stand-in for the ThinkingData core SDK's analytics observable (cn.thinkingdata.core.receiver): the
 * analytics SDK reports SDK init, each enqueued event, time calibration and account changes here,
 * and every registered {@link TDObserver} receives them in registration order.
 */
package cn.thinkingdata.core.receiver;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TDAnalyticsObservable {

    private static final TDAnalyticsObservable INSTANCE = new TDAnalyticsObservable();

    private final List<TDObserver> observers = new CopyOnWriteArrayList<>();

    private TDAnalyticsObservable() {
    }

    public static TDAnalyticsObservable getInstance() {
        return INSTANCE;
    }

    public void registerObserver(TDObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void onSdkInitReceived(String appId) {
        for (TDObserver observer : observers) {
            observer.onSdkInitReceived(appId);
        }
    }

    public void onDataEnqueued(String appId, JSONObject data) {
        for (TDObserver observer : observers) {
            observer.onDataEnqueued(appId, data);
        }
    }

    public void onTimeCalibrated() {
        for (TDObserver observer : observers) {
            observer.onTimeCalibrated();
        }
    }

    public void onLoginReceived(String accountId, String distinctId, String appId) {
        for (TDObserver observer : observers) {
            observer.onLoginReceived(accountId, distinctId, appId);
        }
    }

    public void onLogoutReceived(String distinctId, String appId) {
        for (TDObserver observer : observers) {
            observer.onLogoutReceived(distinctId, appId);
        }
    }

    public void onDistinctIdReceived(String accountId, String distinctId, String appId) {
        for (TDObserver observer : observers) {
            observer.onDistinctIdReceived(accountId, distinctId, appId);
        }
    }
}
