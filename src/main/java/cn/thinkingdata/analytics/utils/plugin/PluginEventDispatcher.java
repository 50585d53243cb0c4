/*
 * Decides whether a pending event should reach a given SDK instance and, if so, replays it as a
 * track or user-set call. Push mode 1 passes only when the instance has auto push enabled. Mode 2
 * or higher passes when the event has no token or the same token as the instance. Any other mode
 * drops the event.
 */
package cn.thinkingdata.analytics.utils.plugin;

import android.text.TextUtils;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import cn.thinkingdata.analytics.utils.DataType;

import java.util.ArrayList;

public abstract class PluginEventDispatcher {
    public static final ArrayList events = new ArrayList<>();

    public static void dispatch(PendingEvent event, ThinkingAnalyticsSDK instance) {
        boolean shouldPush = false;

        if (event.pushMode == 1) {
            // 自动推送关闭时 直接跳过
            if (!instance.mConfig.mEnableAutoPush)
                return;

            shouldPush = instance.mConfig.mEnableAutoPush;
        } else if (event.pushMode >= 2) {
            // 验证 token 是否匹配
            final String instanceToken = instance.mConfig.mToken;
            if (TextUtils.isEmpty(event.token)) {
                shouldPush = true;
            } else if (TextUtils.equals(instanceToken, event.token)) {
                shouldPush = true;
            }
        }

        if (shouldPush) {
            if (event.type == DataType.TRACK) {
                // Track mode 0 goes through autoTrack and 2 through debug-only tracking; any other
                // value sends nothing.
                if (event.trackMode == 0) {
                    instance.autoTrack(event.eventName, event.properties);
                } else if (event.trackMode == 2) {
                    instance.trackWithDebugOnly(event.eventName, event.properties);
                }
            } else if (event.type == DataType.USER_SET) {
                instance.user_set(event.properties);
            }
        }
    }
}
