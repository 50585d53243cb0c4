package cn.thinkingdata.remoteconfig.model;

import org.json.JSONObject;

/**
 * One parsed fetch answer. code 0 is success; other codes are sorted by RemoteConfigCore2.fetchConfig
 * (ConfigRequestUtils.parseResponse says where each comes from). data is the answer's "data" object
 * (localUserId, templateInfo, ...) and response the same object, read for config, type and
 * templateInfo; both are null unless the answer carried one.
 */
public final class ConfigResult {
    public int code;
    public String message = "";
    public JSONObject data;
    public JSONObject response;
    public long version;
}
