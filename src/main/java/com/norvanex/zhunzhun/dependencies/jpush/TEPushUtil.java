/*
 * Pulls the "te_extras" JSON string out of a push message's extras and acts on it. getPushExtras
 * accepts the extras either as a JSON string or as a Map; the other three methods each parse a
 * JSON string of that kind. handleTEPushAction branches on "ops_loading_type": it either launches
 * the app or hands a customised payload to PushMessageService. trackAppOpenNotification records
 * two click events through TDAnalytics that carry the message's receipt properties. Every method
 * catches its own exceptions and prints them, so bad input gives an empty string or no action
 * instead of a throw.
 */
package com.norvanex.zhunzhun.dependencies.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.analytics.TDAnalytics;

import com.blankj.utilcode.util.AppUtils;

import java.util.Map;

import org.json.JSONObject;

public class TEPushUtil {

    public static final String TAG = "TEPushUtil";

    /**
     * Returns "" for null input, for a type that is neither String nor Map, for a missing key, or
     * when parsing throws; e.g. the string {"te_extras":"abc"} yields "abc".
     */
    public static String getPushExtras(Object extras) {
        String extra = "";
        try {
            if (null != extras) {
                if (extras instanceof String) {
                    JSONObject json = new JSONObject((String) extras);
                    extra = json.optString("te_extras");
                }
                if (extras instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) extras;
                    JSONObject json = new JSONObject(map);
                    extra = json.optString("te_extras");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return extra;
    }

    public static void handleTEPassThroughAction(String teExtras) {
        try {
            if (TextUtils.isEmpty(teExtras)) {
                return;
            }
            JSONObject json = new JSONObject(teExtras);
            String passThroughParams = json.optString("passthrough_params");
            //透传消息暂不处理
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleTEPushAction(Context context, String teExtras) {
        try {
            if (TextUtils.isEmpty(teExtras)) {
                return;
            }
            JSONObject json = new JSONObject(teExtras);
            //打开类型
            String clickActionType = json.optString("ops_loading_type");
            // Matching is exact and case-sensitive; a missing key reads as "" from optString and
            // matches no branch, so nothing happens.
            if ("OPEN_APP".equals(clickActionType)) {
                String packageName = "com.norvanex.zhunzhun";
                AppUtils.launchApp(packageName);
            } else if ("OPEN_URL".equals(clickActionType)) {
                String url = json.optString("ops_url");
                if (!TextUtils.isEmpty(url)){
                }
            } else if ("CUSTOMIZED".equals(clickActionType)) {
                String customized = json.optString("ops_customized");
                if (!TextUtils.isEmpty(customized)){
                    // The raw ops_customized string is passed through unparsed; its format is up
                    // to PushMessageService.
                    PushMessageService.pushHandleOpenClick(context,customized);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackAppOpenNotification(String teExtras){
        try {
            if (TextUtils.isEmpty(teExtras)) {
                return;
            }
            JSONObject json = new JSONObject(teExtras);
            //从消息中拿回传属性
            Object bizProp = json.opt("#ops_receipt_properties");
            JSONObject opsData = null;
            if (bizProp instanceof String){
                opsData = new JSONObject((String) bizProp);
            }else if (bizProp instanceof JSONObject){
                opsData = (JSONObject) bizProp;
            }
            JSONObject opsProperties = new JSONObject();
            // When opsData is null, JSONObject.put removes the key, so both events are then sent
            // with an empty properties object.
            opsProperties.put("#ops_receipt_properties",opsData);

            TDAnalytics.track("te_ops_push_click", opsProperties);
            TDAnalytics.track("ssdPushClick", opsProperties);
            // Flushing right after tracking asks the SDK to send the two queued events now rather
            // than on its own schedule.
            TDAnalytics.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
