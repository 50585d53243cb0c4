package cn.thinkingdata.analytics.utils.plugin;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

/**
 * Work to be done on one analytics SDK instance.
 */
public interface InstanceAction {
    void run(ThinkingAnalyticsSDK sdk);
}
