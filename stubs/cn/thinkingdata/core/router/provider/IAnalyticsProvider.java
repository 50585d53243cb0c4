/**
 * Stand-in for the ThinkingData core SDK's analytics provider interface
 * (cn.thinkingdata.core.router.provider): what the analytics SDK tells the other modules about an
 * app id's user and clock.
 */
package cn.thinkingdata.core.router.provider;

import android.util.Pair;

import java.util.Map;

public interface IAnalyticsProvider {
    String getLoginId(String appId);

    String getDistinctId(String appId);

    /** Preset and super properties of the app id, "#zone_offset" (hours, Double) among them. */
    Map<String, Object> getAnalyticsProperties(String appId);

    /** Current time in ms, and whether it has been calibrated against a server clock. */
    Pair<Long, Boolean> getCurrentTimeStamp();
}
