/*
 * Handles the server reply to a recharge order request. Failures and login expiry dismiss the
 * loading dialog and show a toast. Success forwards the returned order to Pay.paySelect and leaves
 * the dialog for later steps.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class RechargeCallback(val activity: Activity, val paymentMethod: String, val payCallBack: Pay.PayCallBack): HttpUtils.HttpCallbackNew {
    /**
     * Runs on the calling thread, unlike the other handlers.
     */
    override fun onFail(i: Int, s: String?) {
        DialogUtils.dismissLoadingDialog()
        // Known codes map to string resources. Any other code shows the server message, for
        // example "充值失败:timeout".
        when (i) {
            1406 -> AbScreenUtils.showToast(activity, activity.getString(R.string.limited_consume))
            1031 -> AbScreenUtils.showToast(activity, activity.getString(R.string.BALANCE_NOT_ENOUGH))
            1963 -> AbScreenUtils.showToast(activity, activity.getString(R.string.VOICE_CHATTING_CANT_RESUME))
            else -> AbScreenUtils.showToast(activity, "充值失败:$s")

        }
    }

    override fun onFail() {
        activity.runOnUiThread {
            DialogUtils.dismissLoadingDialog()
            AbScreenUtils.showToast(activity, "充值失败")
        }
    }

    override fun onLoginExpired() {
        activity.runOnUiThread {
            DialogUtils.dismissLoadingDialog()
            AbScreenUtils.showToast(activity, "登录过期，请重新登录!")
            // User data is cleared before the login dialog opens, and only then is the caller
            // told.
            Global.clearUserData(activity)
            Global.goToLoginDialog(activity)
            payCallBack.onLoginExpired()
        }
    }

    override fun onSuccess(o: Any?) {
        activity.runOnUiThread {
            // The cast fails unless o is a PayHistoryOrderBean.
            val json = o as PayHistoryOrderBean
            val payParams = json.data.pay_params
            val orderId = json.data.order_id
            // Passes paymentMethod, the order id and every pay_params field through unchanged.
            Pay.paySelect(activity, paymentMethod, orderId, payParams.packageX, payParams.timestamp, payParams.prepayid, payParams.sign, payParams.appid, payParams.noncestr, payParams.partnerid, payParams.form, payCallBack)
        }
    }
}
