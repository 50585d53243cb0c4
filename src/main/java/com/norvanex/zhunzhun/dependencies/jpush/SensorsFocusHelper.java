/*
 * Reads analytics campaign data from push extras and acts on it. Extras arrive either as a JSON
 * string or as a Map; both forms yield the sf_data string, which is itself JSON. The two handle
 * methods dispatch on sf_landing_type to the caller's SensorsFocusHandler: OPEN_APP, LINK with a
 * non-empty sf_link_url, or CUSTOMIZED with a customized object. trackAppOpenNotification builds a
 * click event from the title, the content and the sf_ fields, and sends it under two event names.
 * Each method catches every exception and only prints it, so bad input results in no action
 * instead of a crash.
 */
package com.norvanex.zhunzhun.dependencies.jpush;

import android.text.TextUtils;

import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.utils.Global;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SensorsFocusHelper {

    /**
     * Takes the sf_data JSON itself rather than the extras that wrap it, and applies the same
     * dispatch as handleSensorsFocusPushMessage. An unknown landing type does nothing.
     */
    public static void handleSensorsFocusConfig(String data, SensorsFocusHandler sensorsFocusHandler) {
        try {
            if (TextUtils.isEmpty(data) || sensorsFocusHandler == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            // optString returns "" for a missing landing type, which matches none of the branches.
            if ("OPEN_APP".equals(jsonObject.optString("sf_landing_type"))) {
                //打开APP
                sensorsFocusHandler.handleOpenApp();
            } else if ("LINK".equals(jsonObject.optString("sf_landing_type"))) {
                //打开 URL
                String link = jsonObject.optString("sf_link_url");
                if (!TextUtils.isEmpty(link)) {
                    sensorsFocusHandler.handleLink(link);
                }
            } else if ("CUSTOMIZED".equals(jsonObject.optString("sf_landing_type"))) {
                //自定义消息
                JSONObject customized = jsonObject.optJSONObject("customized");
                if (customized != null) {
                    sensorsFocusHandler.handleCustomized(customized);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extras that are neither a String nor a Map, and a null handler, both leave data null, so the
     * handler is never called.
     */
    public static void handleSensorsFocusPushMessage(Object notificationExtras, SensorsFocusHandler sensorsFocusHandler) {
        try {
            String data = null;
            if (notificationExtras != null && sensorsFocusHandler != null) {
                if (notificationExtras instanceof String) {
                    //极光 SDK
                    JSONObject jsonObject = new JSONObject((String) notificationExtras);
                    data = jsonObject.optString("sf_data");
                } else if (notificationExtras instanceof Map) {
                    //华为、小米、Meizu、OPPO、VIVO
                    JSONObject jsonObject = new JSONObject((Map) notificationExtras);
                    data = jsonObject.optString("sf_data");
                }
            }
            if (!TextUtils.isEmpty(data)) {
                //如果 data exists
                JSONObject jsonObject = new JSONObject(data);
                if ("OPEN_APP".equals(jsonObject.optString("sf_landing_type"))) {
                    //打开APP
                    sensorsFocusHandler.handleOpenApp();
                } else if ("LINK".equals(jsonObject.optString("sf_landing_type"))) {
                    //打开 URL
                    String link = jsonObject.optString("sf_link_url");
                    if (!TextUtils.isEmpty(link)) {
                        sensorsFocusHandler.handleLink(link);
                    }
                } else if ("CUSTOMIZED".equals(jsonObject.optString("sf_landing_type"))) {
                    //自定义消息
                    JSONObject customized = jsonObject.optJSONObject("customized");
                    if (customized != null) {
                        sensorsFocusHandler.handleCustomized(customized);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上报 $AppPushClick 结果
    //拼接上神策-Focus 投放相关参数
    public static void trackAppOpenNotification(Object notificationExtras, String notificationTitle, String pushContent, String msg_id){
        try {
            String data = null;
            if (notificationExtras != null) {
                if (notificationExtras instanceof String) {
                    //极光 SDK
                    JSONObject extrasJson = new JSONObject((String) notificationExtras);
                    data = extrasJson.optString("sf_data");
                } else if (notificationExtras instanceof Map) {
                    //华为、小米、Meizu、OPPO、VIVO
                    JSONObject extrasJson = new JSONObject((Map) notificationExtras);
                    data = extrasJson.optString("sf_data");
                }
            }
            // Stays null when there is no sf_data, and the event then carries only the title, the
            // content and in_app.
            JSONObject jsonObject = null;
            if (!TextUtils.isEmpty(data)) {
                jsonObject = new JSONObject(data);
            }
            JSONObject eventJson = new JSONObject();
            // With org.json, putting a null value removes the key, so a null title or content is
            // left out of the event.
            eventJson.put("$sf_msg_title", notificationTitle);
            eventJson.put("$sf_msg_content", pushContent);
            //神策Focus 专享属性
            if (jsonObject != null) {
                // opt returns null for a missing field, so absent sf_ fields are left out as well.
                eventJson.put("$sf_msg_id", jsonObject.opt("sf_msg_id"));
                eventJson.put("$sf_plan_id", jsonObject.opt("sf_plan_id"));
                // The audience ID is skipped only when its value is the string "null".
                if (!"null".equals( jsonObject.opt("sf_audience_id"))) {
                    eventJson.put("$sf_audience_id", jsonObject.opt("sf_audience_id"));
                }
                eventJson.put("$sf_link_url", jsonObject.opt("sf_link_url"));
                eventJson.put("$sf_plan_strategy_id", jsonObject.opt("sf_plan_strategy_id"));
                eventJson.put("$sf_plan_type", jsonObject.opt("sf_plan_type"));
                eventJson.put("$sf_strategy_unit_id", jsonObject.opt("sf_strategy_unit_id"));
                eventJson.put("$sf_enter_plan_time", jsonObject.opt("sf_enter_plan_time"));
                eventJson.put("$sf_channel_id", jsonObject.opt("sf_channel_id"));
                eventJson.put("$sf_channel_category", jsonObject.opt("sf_channel_category"));
                eventJson.put("$sf_channel_service_name", jsonObject.opt("sf_channel_service_name"));
            }
            // This list is shared with PushMessageService.onInAppMessageClick. A listed msg_id is
            // reported as in_app 1 and removed once, so a later tap on the same message reports 0.
            List<String> clickIds = Global.inAppMessagesClickIds;
            if (clickIds.contains(msg_id)) {
                eventJson.put("in_app", 1);
                clickIds.remove(msg_id);
            } else {
                eventJson.put("in_app", 0);
            }
            // The same event object is sent twice, under two event names.
            SensorsDataAnalysis.Companion.trackSensorsData("$AppPushClick", eventJson);
            SensorsDataAnalysis.Companion.trackSensorsData("ssdPushClick", eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callers supply one action for each landing type; only the matching method is called, and at
     * most once per message.
     */
    public interface SensorsFocusHandler {

        void handleOpenApp();

        void handleLink(String link);

        void handleCustomized(JSONObject customized);
    }
}
