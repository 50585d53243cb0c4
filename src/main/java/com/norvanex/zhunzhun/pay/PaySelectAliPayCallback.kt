/*
 * Maps Alipay results to Pay.checkOrder on channel "ALIAPP", using 1001 for success, 1002 for
 * cancel and 1003 for failure. Results are reported through the shared Pay.payCallBack.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.pay.alipay.AliPayManager

class PaySelectAliPayCallback(val activity: Activity?, val orderId: String): AliPayManager.AliPayCallBack{
    /**
     * Runs on the calling thread, unlike the other two handlers.
     */
    override fun onFail(code: String) {
        Logger.d("------ALIPAY------onFail" + code)
        Pay.checkOrder(orderId, "ALIAPP", 1003, Pay.payCallBack)
    }

    override fun onCancel(code: String) {
        // When activity is null, no order check happens for a cancel or a success.
        activity?.runOnUiThread {
            Logger.d("------ALIPAY------onCancel" + code)
            Pay.checkOrder(orderId, "ALIAPP", 1002, Pay.payCallBack)
        }
    }

    override fun onSuccess(code: String, data: Any) {
        activity?.runOnUiThread {
            Logger.d("------ALIPAY------onSuccess" + data)
            Pay.checkOrder(orderId, "ALIAPP", 1001, Pay.payCallBack)
        }
    }
}
