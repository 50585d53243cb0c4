/*
 * Maps Alipay results to the activity-taking Pay.checkOrder overload on channel "ALIAPP", with
 * 1001 for success, 1002 for cancel and 1003 for failure. Results are reported to the payCallBack
 * passed in. Because activity is non-null, every result leads to a check.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.pay.alipay.AliPayManager

class PaySelectAliPayCheckCallback(val activity: Activity, val orderId: String, val payCallBack: Pay.PayCallBack): AliPayManager.AliPayCallBack{
    /**
     * Not posted to the UI thread, unlike cancel and success.
     */
    override fun onFail(code: String) {
        Logger.d("------ALIPAY------onFail" + code)
        Pay.checkOrder(activity, orderId, "ALIAPP", 1003, payCallBack)
    }

    override fun onCancel(code: String) {
        activity.runOnUiThread {
            Logger.d("------ALIPAY------onCancel" + code)
            Pay.checkOrder(activity, orderId, "ALIAPP", 1002, payCallBack)
        }
    }

    override fun onSuccess(code: String, data: Any) {
        activity.runOnUiThread {
            Logger.d("------ALIPAY------onSuccess" + data)
            Pay.checkOrder(activity, orderId, "ALIAPP", 1001, payCallBack)
        }
    }
}
