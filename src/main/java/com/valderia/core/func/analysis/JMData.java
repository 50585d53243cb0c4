/*
 * Static facade for event analytics. init must run first: it stores the application context if
 * none is held yet, copies the configuration into the AnalysisConfig singleton, then starts the
 * EventReporter. Event calls pass names and property maps to the EventReporter singleton, which
 * reports them batched, direct, checked one by one, or as raw JSON. Global parameters go to
 * EventBuffer, and interval and batch settings go to UploadScheduler and the reporter. onPause and
 * onResume forward lifecycle signals to the app monitor.
 */
package com.valderia.core.func.analysis;

import android.content.Context;

import com.valderia.core.config.ApplicationContextHolder;
import com.valderia.core.func.analysis.config.AnalysisConfig;
import com.valderia.core.func.analysis.lifecycle.AppMonitorHolder;
import com.valderia.core.func.analysis.lifecycle.HeartbeatHandler;
import com.valderia.core.func.analysis.comman.EventBuffer;
import com.valderia.core.func.analysis.comman.EventReporter;
import com.valderia.core.func.analysis.comman.UploadScheduler;
import com.valderia.core.func.analysis.exception.ApiException;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.text.StringUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据分析
 */
public class JMData {
    /**
     * Log tag shared across the analysis classes, for example by EventCache.
     */
    public static String TAG = "analysis";
    /**
     * Volatile, so a true written at the end of a finished init is seen by later callers on other
     * threads.
     */
    private static volatile boolean hadInit = false;


    public static void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    public static void onEventInstantly(String event) {
        onEventInstantly(event, null);
    }

    public static void init(Context context, JMConfiguration configuration) {
        // Repeat calls after a successful init return without changing the configuration; a null
        // context returns before anything is set and leaves hadInit false.
        if (hadInit) return;
        if (context == null) return;
        // The lock serializes context capture and configuration; a context that is already held is
        // kept, not replaced.
        synchronized (JMData.class) {
            if (ApplicationContextHolder.get() == null) {
                ApplicationContextHolder.holdContext(context);
            }
            AnalysisConfig.getInstance().configure(context, configuration);
        }
        EventReporter.init(context);
        // Set only after EventReporter.init returns, so an exception there leaves init repeatable.
        hadInit = true;
    }

    public static void onEvent(final String event, final Map properties) {
        EventReporter.getInstance().report(event, properties);
    }

    public static void onEventInstantly(final String event, final Map properties) {
        EventReporter.getInstance().reportDirect(event, properties);
    }

    /**
     * 设置全局属性
     */
    public static void setGlobalParams(Map globalParameters) {
        if (globalParameters == null) {
            return;
        }
        // Raw map: each key is cast to String, so a non-String key throws ClassCastException
        // partway through, after earlier entries have already been applied.
        Iterator iterator = globalParameters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            setGlobalParam((String) entry.getKey(), entry.getValue());
        }
    }

    public static void setGlobalParam(String key, Object value) {
        EventBuffer.setGlobalParam(key, value);
    }

    /**
     * 设置正式上报时的默认间隔时间
     */
    public static void setStableUploadInterval(long interval) {
        LogUtil.d(TAG, "setStableUploadInterval: " + interval);
        UploadScheduler.setInterval(interval);
    }

    /**
     * 设置正式上报批量事件阈值
     */
    public static void setStableUploadMaxCount(int count) {
        LogUtil.d(TAG, "setStableUploadMaxCount: " + count);
        EventReporter.getInstance().setFlushThreshold(count);
    }

    public static boolean removeGlobalParam(String key) {
        return EventBuffer.removeGlobalParam(key);
    }


    /**
     * 设置全局属性
     *
     * @throws ApiException 数据不是有效的 JSON 对象时
     */
    public static void setGlobalParams(String data) throws ApiException {
        // Input that StringUtil reports as blank is ignored without throwing.
        if (StringUtil.isBlank(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                setGlobalParam(key, jsonObject.get(key));
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "setGlobalParamsErr: " + e.getMessage());
            e.printStackTrace();
            // Any failure in parsing or in setGlobalParam is logged and rethrown as a JSON
            // ApiException; keys applied before the failure stay set.
            throw ApiException.getJsonException(String.format("setGlobalParams %s not a valid jsonObject", data), e.getMessage());
        }
    }

    /**
     * 数据上报方式设置：是否逐次校验
     */
    public static void enableLogDetailEvent(boolean isOnCheck) {
        EventReporter.getInstance().setReportingEnabled(isOnCheck);
    }

    /**
     * @return 在线时长
     */
    public static long getOnlineTime() {
        return HeartbeatHandler.getInstance().getOnlineDuration();
    }

    /**
     * Fixed version string, independent of any configuration.
     */
    public static String apiVersion() {
        return "1";
    }


    public static void onPause() {
        AppMonitorHolder.getMonitor().scheduleAppEnd();
    }

    public static void onResume() {
        AppMonitorHolder.getMonitor().notifyAppStart();
    }

    /**
     * 逐次校验
     */
    public static void onDetailEvent(final String event, final Map properties) {
        EventReporter.getInstance().reportOnCheck(event, properties);
    }

    /**
     * JSON数据直接上报
     */
    public static void onEventWithJSON(String data) throws ApiException {
        EventReporter.getInstance().reportJson(data);
    }

}
