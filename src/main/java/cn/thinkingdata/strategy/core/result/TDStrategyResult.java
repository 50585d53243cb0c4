package cn.thinkingdata.strategy.core.result;

import org.json.JSONObject;

/**
 * What a triggered task delivers to the app: the task and channel message type, the filled content,
 * the push id, the channel user params and the receipt properties (#ops_receipt_properties).
 */
public class TDStrategyResult {

    public final String appId;
    public final String taskId;
    public final String channelMsgType;
    public JSONObject content;
    public String pushId;
    public JSONObject userParams;
    public JSONObject opsProperties;

    public TDStrategyResult(String appId, String taskId, String channelMsgType) {
        this.appId = appId;
        this.taskId = taskId;
        this.channelMsgType = channelMsgType;
    }

    @Override
    public String toString() {
        return "TDStrategyResult{appId='" + appId + "', taskId='" + taskId + "', channelMsgType='" + channelMsgType
                + "', content=" + content + ", pushId='" + pushId + "', userParams=" + userParams
                + ", opsProperties=" + opsProperties + "}";
    }
}
