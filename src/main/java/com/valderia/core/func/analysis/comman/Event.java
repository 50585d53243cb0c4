/*
 * Holds one analytics event as a JSONObject plus retry bookkeeping, and lets it travel between
 * components as a Parcelable. The (name, context) constructor stamps a fresh log_id, the local
 * time in seconds and in milliseconds, this process's session id and the analysis host, and adds a
 * server-adjusted time once one is known. Callers then append attributes with add, which never
 * overwrites a key already present. Only tryTimes and the JSON text cross a Parcel, so lastTryTime
 * and onCheck are back at their defaults on the receiving side.
 */
package com.valderia.core.func.analysis.comman;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.IPublic;
import com.valderia.core.network.CoreUrlManager;
import com.valderia.core.utils.text.StringUtil;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件模型
 */
public class Event implements Parcelable, IPublic {

    /**
     * touchMaxTryTime turns true once increaseTryTime has run this many times, e.g. on the tenth
     * failed upload.
     */
    public static final int MAX_TRY_TIME = 10;

    public JSONObject data = new JSONObject();
    public int tryTimes = 0;
    public long lastTryTime = 0;
    public boolean onCheck = false;

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * Rebuilds an event from its JSON text; on malformed text data stays empty, so getUuid returns
     * "" and isValidate is false.
     */
    public Event(String ev) {
        try {
            this.data = new JSONObject(ev);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从Parcel恢复event
     */
    public Event(Parcel source) {
        // Reads in the same order writeToParcel writes: the int count first, then the JSON string.
        this.tryTimes = source.readInt();

        try {
            data = new JSONObject(source.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建事件
     *
     * @param ev 事件名称
     */
    public Event(String ev, Context context) {
        try {
            data.putOpt("ev", ev);// 事件名
            data.putOpt("log_id", UUID.randomUUID().toString());// 唯一id
            long timeSeconds = EventUtil.currentTimeSeconds();
            data.putOpt("time", String.valueOf(timeSeconds));// 事件触发时间（秒）
            data.putOpt("timestamp_ms", System.currentTimeMillis());// 事件触发时间（毫秒）

            // SESSION_ID is static, so it is set once when the class loads, before any instance
            // reaches this line, and every event from one process carries the same value.
            data.putOpt("analyze_session_id", SESSION_ID);// 唯一日志会话id
            data.putOpt("analysis_host", CoreUrlManager.getAnalyzeHost());// 分析服务地址

            // Shifts local seconds by the offset between the last fetched server time and the
            // local time of that fetch; e.g. server 1000, local sync 990 and now 2000 give 2010. A
            // server time of 0 means none has been fetched, so the field is left out.
            if (AnalysisReporter.getInstance().getServerTime() != 0) {
                data.putOpt("server_time", String.valueOf((AnalysisReporter.getInstance().getServerTime() -
                        AnalysisReporter.getInstance().getLocalSyncTime()) + timeSeconds));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First value wins: an existing key is kept and the call still returns true, and only a blank
     * key or a JSON error returns false. putOpt skips a null value.
     */
    public boolean add(String key, Object value) {
        if (StringUtil.isBlank(key)) {
            return false;
        }

        try {
            if (!data.has(key)) {
                data.putOpt(key, value);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies each entry under the same keep-existing rule; a JSON error partway leaves the earlier
     * entries added and returns false.
     */
    public boolean add(Map<String, Object> attributes) {
        if (attributes == null) {
            return false;
        }

        try {
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (!data.has(key)) {
                    data.putOpt(key, value);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Returns "" when log_id is absent, which isValidate treats as invalid.
     */
    public String getUuid() {
        try {
            return data.getString("log_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 记录一次重试及其时间
     */
    public void increaseTryTime(long time) {
        tryTimes++;
        this.lastTryTime = time;
    }

    public boolean isValidate() {
        return !StringUtil.isBlank(getUuid());
    }

    public boolean touchMaxTryTime() {
        return tryTimes >= MAX_TRY_TIME;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match Event(Parcel).
        dest.writeInt(tryTimes);
        dest.writeString(data.toString());
    }

    public boolean isOnCheck() {
        return onCheck;
    }

    public void setOnCheck(boolean onCheck) {
        this.onCheck = onCheck;
    }

    public int getTryTimes() {
        return tryTimes;
    }

    public long getLastTryTime() {
        return lastTryTime;
    }

    // 本次进程的会话id
    public final static String SESSION_ID = UUID.randomUUID().toString();

}
