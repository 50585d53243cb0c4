/*
 * Runs an Alipay payment on a new background thread and reports the outcome on the UI thread to
 * the first callback passed. Status "9000" reports success together with the raw result map,
 * "6001" reports a cancel, and every other status is reported as a failure with "5000".
 */
package com.norvanex.zhunzhun.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPayManager {

    /**
     * Callers must pass at least one callback; only the first one is used.
     */
    public static void pay(final Activity activity, final String orderInfo, final AliPayCallBack... aliPayCallBacks) {
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，并且返回支付结果
            final Map<String, String> result = alipay.payV2(orderInfo, true);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayResult payResult = new PayResult(result);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.i("Tarot-Android", "----------AliPay-----run: " + "-----" + "支付成功" + "-----" + payResult + "----------");
                        aliPayCallBacks[0].onSuccess("9000", result);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Log.i("Tarot-Android", "----------AliPay-----run: " + "-----" + "用户取消" + "-----" + payResult + "----------");
                        aliPayCallBacks[0].onCancel("6001");
                    } else {
                        Log.i("Tarot-Android", "----------AliPay-----run: " + "-----" + "支付失败" + "-----" + payResult + "----------");
                        // Every other status, whatever its value, is collapsed into the single
                        // code "5000" for the caller.
                        aliPayCallBacks[0].onFail("5000");
                    }
                }
            });

        };
        // 支付调用耗时，放在子线程中执行
        Thread payThread = new Thread(payRunnable, "AliPayThread");
        payThread.start();
    }

    public interface AliPayCallBack {
        void onSuccess(String status, Object data);

        void onFail(String status);

        void onCancel(String status);
    }

}
