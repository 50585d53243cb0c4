/**
 * Stand-in for the Alipay SDK's pay call (com.alipay.sdk.app). Alipay can't be reached, so payV2
 * answers as when the user backs out of the cashier: resultStatus "6001" (user cancelled), memo
 * "用户中途取消", result "". Only a test calling {@link #answerPaidForTest(boolean)} makes it answer
 * "9000" (paid) with a result JSON {"alipay_trade_app_pay_response":{"code":"10000","msg":"Success",
 * "out_trade_no":<from the order string, if present>}}. The keys are those Alipay returns
 * (resultStatus, result, memo). Every order string passed in is kept in {@link #orders}.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    public static final List<String> orders = new CopyOnWriteArrayList<>();
    private static volatile boolean answerPaid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Tests only: true makes later payV2 calls answer "9000" (paid). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        orders.add(orderInfo == null ? "" : orderInfo);
        Map<String, String> result = new HashMap<>();
        if (answerPaid && orderInfo != null && !orderInfo.isEmpty()) {
            JSONObject response = new JSONObject();
            JSONObject body = new JSONObject();
            try {
                body.put("code", "10000");
                body.put("msg", "Success");
                String outTradeNo = outTradeNo(orderInfo);
                if (outTradeNo != null) {
                    body.put("out_trade_no", outTradeNo);
                }
                response.put("alipay_trade_app_pay_response", body);
            } catch (JSONException ignored) {
            }
            result.put("resultStatus", "9000");
            result.put("result", response.toString());
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }

    private static String outTradeNo(String orderInfo) {
        String text = orderInfo;
        try {
            text = URLDecoder.decode(orderInfo, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        Matcher m = Pattern.compile("\"out_trade_no\"\\s*:\\s*\"([^\"]*)\"").matcher(text);
        return m.find() ? m.group(1) : null;
    }
}
