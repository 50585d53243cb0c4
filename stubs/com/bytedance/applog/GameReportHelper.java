/**
 * Stand-in for ByteDance AppLog's preset game events (com.bytedance.applog): records a "purchase"
 * event with the standard keys into AppLog.events.
 */
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameReportHelper {
    private GameReportHelper() {
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        JSONObject p = new JSONObject();
        try {
            p.put("content_type", contentType);
            p.put("content_name", contentName);
            p.put("content_id", contentId);
            p.put("content_num", contentNum);
            p.put("payment_channel", paymentChannel);
            p.put("currency", currency);
            p.put("is_success", isSuccess ? "yes" : "no");
            p.put("currency_amount", currencyAmount);
        } catch (JSONException ignored) {
        }
        AppLog.onEventV3("purchase", p);
    }
}
