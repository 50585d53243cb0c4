/*
 * Carries one server reply: a state object, a data string, and the raw JSON string of the request.
 * toString renders state and data as a JSON object and leaves originData out.
 */
package com.valderia.core.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器响应结果
 */
public class SDKServerResponse {
    public SDKServerResponseState state;
    public String data = "";
    /**
     * Set only through setOriginData and never included in toString.
     */
    private String originData = "";//请求的json串

    @Override
    public String toString() {
        JSONObject ret = new JSONObject();
        try {
            // state is left out when it has not been set.
            if (state != null) {
                ret.put("state", state.toJson());
            }
        } catch (JSONException e) {
            // The put calls sit in separate try blocks, so a failure while adding state still lets
            // data be written.
            e.printStackTrace();
        }
        try {
            // With data set to null, org.json's put removes the key, so the output has no "data"
            // member.
            ret.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public String getData() {
        return data;
    }

    public String getOriginData() {
        return originData;
    }

    public SDKServerResponseState getState() {
        return state;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setOriginData(String originData) {
        this.originData = originData;
    }

    public void setState(SDKServerResponseState state) {
        this.state = state;
    }

}
