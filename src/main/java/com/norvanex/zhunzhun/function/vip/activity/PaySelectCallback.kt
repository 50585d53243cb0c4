/*
 * Turns each Alipay result into a server order check for orderId. The outcome is passed as
 * payStatus so that CheckOrderCallback can fall back on it if the check errors.
 */
package com.norvanex.zhunzhun.function.vip.activity

import android.app.Activity
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.pay.alipay.AliPayManager

class PaySelectCallback(
    private val activity: Activity,
    private val rechargeActivity: NewRechargeStarCoinActivity,
    private val orderId: String
) : AliPayManager.AliPayCallBack {
    /**
     * A failure maps to payStatus 1003. Unlike the other two results, this checkOrder call is not
     * wrapped in runOnUiThread.
     */
    override fun onFail(code: String) {
        Logger.d("------ALIPAY------onFail${code}")
        rechargeActivity.checkOrder(activity, orderId, "ALIAPP", 1003)
    }

    override fun onCancel(code: String) {
        activity.runOnUiThread {
            Logger.d("------ALIPAY------onCancel${code}")
            rechargeActivity.checkOrder(
                activity,
                orderId,
                "ALIAPP",
                1002
            )
        }
    }

    /**
     * Success maps to 1001. data is only logged; whether the recharge counts as done is decided by
     * the checkOrder result.
     */
    override fun onSuccess(code: String, data: Any) {
        activity.runOnUiThread {
            Logger.d("------ALIPAY------onSuccess${data}")
            rechargeActivity.checkOrder(
                activity,
                orderId,
                "ALIAPP",
                1001
            )
        }
    }

}
