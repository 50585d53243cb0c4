/**
 * Stand-in for the ThinkingData core SDK's analytics observer (cn.thinkingdata.core.receiver): the
 * callbacks that {@link TDAnalyticsObservable} hands on from the analytics SDK.
 */
package cn.thinkingdata.core.receiver;

import org.json.JSONObject;

public interface TDObserver {
    void onSdkInitReceived(String appId);

    /** data is the whole enqueued event: #type, #event_name, #time, #distinct_id, properties, ... */
    void onDataEnqueued(String appId, JSONObject data);

    void onTimeCalibrated();

    void onLoginReceived(String accountId, String distinctId, String appId);

    void onLogoutReceived(String distinctId, String appId);

    void onDistinctIdReceived(String accountId, String distinctId, String appId);
}
