package com.valderia.core.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "state" part of an SDK server response: code 0 means success, msg explains the code.
 */
public class SDKServerResponseState {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * {"code":..,"msg":..}; a null msg is left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.putOpt("msg", msg);
        return obj;
    }

    @Override
    public String toString() {
        return "SDKServerResponseState{code=" + code + ", msg=" + msg + "}";
    }
}
