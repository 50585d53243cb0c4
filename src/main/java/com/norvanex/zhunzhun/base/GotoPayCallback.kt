/*
 * Adapts Payment.PayCallBack results into calls to the web activity's handlePaidCallback, turning
 * each outcome into JSON for the page. Failure, cancel and closed-dialog outcomes send an
 * ErrorBean with codes 1, 2 and 4 plus an empty order id. Success sends an empty first argument,
 * the order id and a PaySuccessStatusBean. Login expiry and dismissal are handled natively
 * instead.
 */
package com.norvanex.zhunzhun.base

import android.app.Activity
import android.widget.Toast
import com.google.gson.Gson
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.Global

/**
 * @description：跳转支付回调
 */
internal fun gotoPayCallback(activity: BaseWebViewActivity, itemType: Int?, payActivity: Activity): Payment.PayCallBack =
    GotoPayCallback(activity, itemType, payActivity)

private class GotoPayCallback(
    private val activity: BaseWebViewActivity,
    private val itemType: Int?,
    private val payActivity: Activity
) :
    Payment.PayCallBack {
    override fun onPaySuccess(orderId: String?) {
        // orderId!! throws if the payment layer reports success with a null id.
        activity.handlePaidCallback(
            "",
            orderId!!,
            itemType,
            Gson().toJson(PaySuccessStatusBean(orderId))
        )
    }

    override fun onPayFail() {
        activity.handlePaidCallback(
            Gson().toJson(ErrorBean(code = 1, "支付失败")),
            "",
            itemType
        )
    }

    override fun onPayCancel() {
        activity.handlePaidCallback(
            Gson().toJson(ErrorBean(code = 2, "支付取消")),
            "",
            itemType
        )
    }

    override fun onBack() {
        activity.handlePaidCallback(
            Gson().toJson(ErrorBean(code = 4, "支付弹窗关闭")),
            "",
            itemType
        )
    }

    override fun onLoginExpired() {
        activity.runOnUiThread {
            Toast.makeText(payActivity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
            // Runs on the UI thread because it shows a Toast and a dialog; user data is cleared
            // before the login dialog opens.
            Global.clearUserData(payActivity)
            Global.goToLoginDialog(payActivity)
        }
    }

    override fun onDismiss() {
        activity.pvEvent()
    }
}
