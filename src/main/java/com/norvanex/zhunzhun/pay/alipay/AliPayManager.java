/*
 * Runs an Alipay order through the Alipay SDK's PayTask on a background thread and reports the
 * outcome on the Activity's UI thread through a callback. The result map is wrapped in PayResult,
 * and its status code picks the branch: "9000" goes to onSuccess, "6001" to onCancel, and anything
 * else to onFail. The overload taking AliPayListener maps those three outcomes onto the listener's
 * methods. Neither overload calls onPayConnectError.
 */
package com.norvanex.zhunzhun.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPayManager {

    public interface AliPayCallBack {
        void onSuccess(String resultStatus, Object result);

        void onFail(String resultStatus);

        void onCancel(String resultStatus);
    }

    public interface AliPayListener {
        void onPaySuccess(String statusMsg);

        void onPayCancel();

        void onPayError();

        void onPayConnectError(String errorCode, String statusMsg);
    }

    /**
     * The same payment for callers that listen with AliPayListener: success passes the status,
     * cancel and failure map to onPayCancel and onPayError.
     */
    public static void pay(Activity activity, String orderInfo, AliPayListener listener) {
        pay(activity, orderInfo, new AliPayCallBack() {
            @Override
            public void onSuccess(String resultStatus, Object result) {
                listener.onPaySuccess(resultStatus);
            }

            @Override
            public void onFail(String resultStatus) {
                listener.onPayError();
            }

            @Override
            public void onCancel(String resultStatus) {
                listener.onPayCancel();
            }
        });
    }

    /**
     * Only args[0] receives the result; any further callbacks passed here are ignored. payV2
     * blocks until the payment flow ends, which is why it runs on its own thread rather than the
     * caller's.
     */
    public static void pay(Activity activity, String orderInfo, AliPayCallBack... args) {

        new Thread("AliPayThread") {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The result is posted back to the UI thread, so callbacks may touch views
                // directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final PayResult payResult = new PayResult(result);
                        // 支付宝返回此次支付结果及加签
                        final String resultInfo = payResult.getResult();
                        // 支付结果状态码
                        final String resultStatus = payResult.getResultStatus();

                        if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
                            new StringBuilder().append("----------AliPay-----run: -----支付成功-----")
                                    .append(payResult).append("----------");
                            // The raw result map, not the PayResult wrapper, is passed as the
                            // result object.
                            args[0].onSuccess(resultStatus, result);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            new StringBuilder().append("----------AliPay-----run: -----用户取消-----")
                                    .append(payResult).append("----------");
                            args[0].onCancel(resultStatus);
                        } else {
                            new StringBuilder().append("----------AliPay-----run: -----支付失败-----")
                                    .append(payResult).append("----------");
                            // The failure callback receives the fixed code "5000" rather than the
                            // returned status, so every status other than "9000" and "6001"
                            // arrives as "5000".
                            args[0].onFail("5000");
                        }
                    }

                });
            }
        }.start();
    }
}
