/*
 * Handles the result of a wallet payment. Failures show a toast and report onPayFail. Success
 * dismisses Pay.directPayPopupWindow, reports onPaySuccess and then reports the order.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.HttpUtils

class WalletPayCallback(val activity: Activity, val orderId: String): HttpUtils.HttpCallbackNew {
    override fun onLoginExpired() {
        activity.runOnUiThread {
            Pay.payCallBack?.onLoginExpired()
        }
    }

    override fun onFail(i: Int, s: String?) {
        // Any code other than these two shows the server message after "支付失败:".
        when (i) {
            1031 -> AbScreenUtils.showToast(activity, activity.getString(R.string.BALANCE_NOT_ENOUGH))
            1963 -> AbScreenUtils.showToast(activity, activity.getString(R.string.VOICE_CHATTING_CANT_RESUME))
            else -> AbScreenUtils.showToast(activity, "支付失败:$s")
        }
        // Runs on the calling thread.
        Pay.payCallBack?.onPayFail()
    }

    override fun onSuccess(o: Any?) {
        // This block is posted to the UI thread, so the report below can start before it runs.
        activity.runOnUiThread {
            AbScreenUtils.showToast(activity, "支付成功")
            Pay.directPayPopupWindow?.dismiss()
            Pay.payCallBack?.onPaySuccess()
        }
        // 向服务器指定订单支付结果
        HttpUtils.getPaySuccessOrderInfoAndReport(orderId)
    }

    override fun onFail() {
        activity.runOnUiThread {
            AbScreenUtils.showToast(activity, "支付失败")
            Pay.payCallBack?.onPayFail()
        }
    }
}
