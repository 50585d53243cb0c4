/*
 * Plain data holder for an event awaiting dispatch, carrying its name, properties, data type,
 * track mode, push mode and token.
 */
package cn.thinkingdata.analytics.utils.plugin;

import cn.thinkingdata.analytics.utils.DataType;

import org.json.JSONObject;

public final class PendingEvent {
    public String eventName;
    public JSONObject properties;
    public int pushMode;    // 1：自动推送， n>=2 : token是否一致
    public DataType type;
    public int trackMode = 0;
    public String token;
}
