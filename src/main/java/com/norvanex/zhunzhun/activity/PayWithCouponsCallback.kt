/*
 * Handles the response to an order-creation request. Failures dismiss the shared loading dialog
 * and show a toast. Login expiry also clears user data and opens the login dialog. On success the
 * order's pay parameters are saved as JSON under the order id. The path then splits on
 * AstrologicalQuestionsActivity.resource_type: 9 opens a payment dialog through Pay.openPayDialog,
 * and any other value settles the order through HttpUtils.couponPay. The nested callbacks read and
 * write AstrologicalQuestionsActivity's static state and DirectPayPopupWindow.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.google.gson.GsonBuilder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.CreateOrderRespBean
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

/**
 * hashMap and view are passed on to Pay.openPayDialog. card_str is used only when the payer backs
 * out, to reopen the bounty dialog.
 */
class PayWithCouponsCallback(
    val activity: Activity,
    val view: View,
    val hashMap: HashMap<String, String>,
    val question_des: String?,
    val isFinishAgain: Boolean,
    val card_str: String
) : HttpUtils.HttpCallbackNew {
    /**
     * Unlike the other handlers here, this overload makes no runOnUiThread call, so the dismiss
     * and toast run on whichever thread calls it.
     */
    override fun onFail(code: Int, msg: String?) {
        AstrologicalQuestionsActivity.loadingDialog?.let { it.dismiss() }
        // 1031: balance not enough, 1963: voice chat cannot be resumed
        when (code) {
            // Codes other than the two handled ones show the server's msg after a generic "order
            // creation failed" text.
            1031 -> {
                AbScreenUtils.showToast(activity,activity.getString(R.string.BALANCE_NOT_ENOUGH))
            }
            RetrofitUtils.VOICE_CHATTING_CANT_RESUME -> {
                AbScreenUtils.showToast(activity, activity.getString(R.string.VOICE_CHATTING_CANT_RESUME))
            }
            else -> AbScreenUtils.showToast(activity, "创建订单失败:$msg")
        }
    }

    /**
     * This failure carries no code, so a single retry toast is shown on the UI thread.
     */
    override fun onFail() {
        activity.runOnUiThread {
            AstrologicalQuestionsActivity.loadingDialog?.let { it.dismiss() }
            AbScreenUtils.showToast(activity, "创建订单失败，请重试~")
        }
    }

    /**
     * User data is cleared before the login dialog opens, so the stored session is already gone
     * when the prompt appears.
     */
    override fun onLoginExpired() {
        activity.runOnUiThread {
            AstrologicalQuestionsActivity.loadingDialog?.let { it.dismiss() }
            AbScreenUtils.showToast(activity, "登录过期，请退出后重试！")
            Global.clearUserData(activity)
            Global.goToLoginDialog(activity)
        }
    }

    override fun onSuccess(o: Any?) {
        activity.runOnUiThread {
            // After this cast, o is smart-cast to CreateOrderRespBean, which is why the later
            // lines read o.data directly.
            val orderPayResult = o as CreateOrderRespBean
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val bean = orderPayResult.data.pay_params
            val toJson: String = gson.toJson(bean)
            // The saved entry is keyed by order id, so a second response for the same id
            // overwrites the first.
            SPUtils.putString(
                activity, o.data.order_id,
                toJson
            )
            // resource_type is the static field that KindsResourceCallback fills from the first
            // resource kind, and only the value 9 takes the direct payment path.
            if (AstrologicalQuestionsActivity.resource_type == 9) {
                AstrologicalQuestionsActivity.loadingDialog?.let { it.dismiss() }
                // The loading dialog is dismissed before the payment dialog opens. The amount is
                // the literal 1.99, not a value from the order response.
                Pay.openPayDialog(
                    activity,
                    view,
                    true,
                    hashMap,
                    o.data.order_id,
                    1.99,
                    o.data.pay_params.packageX,
                    o.data.pay_params.timestamp,
                    o.data.pay_params.prepayid,
                    o.data.pay_params.sign,
                    o.data.pay_params.appid,
                    o.data.pay_params.noncestr,
                    o.data.pay_params.partnerid,
                    o.data.pay_params.form,
                    object : Pay.PayCallBack {
                        // The toast, finish() and the per-user flag keyed by Global.USER_ID come
                        // first. The question text is then put on the shared dice bean before the
                        // result activity is launched with that bean.
                        override fun onPaySuccess() {
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
                            activity.finish()
                            SPUtils.putBoolean(
                                activity,
                                "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID,
                                true
                            )
                            AstrologicalQuestionsActivity.myDiceInfoDataBean.question_desc = question_des
                            AstrologicalQuestionsActivity.myDiceInfoDataBean.toString()
                            AstrologicalPayResultActivity.launch(activity,
                                AstrologicalQuestionsActivity.myDiceInfoDataBean, isFinishAgain
                            )
                        }

                        // Failure and cancel act the same way: if the direct-pay popup is still
                        // showing, its content is restored and then a toast is shown.
                        override fun onPayFail() {
                            if (DirectPayPopupWindow.instance.isShowing()) {
                                DirectPayPopupWindow.onShowContent()
                            }
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                        }

                        override fun onPayCancel() {
                            if (DirectPayPopupWindow.instance.isShowing()) {
                                DirectPayPopupWindow.onShowContent()
                            }
                            Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
                        }

                        // Unlike onPaySuccess, this handler switches to the UI thread before it
                        // clears user data and opens the login dialog.
                        override fun onLoginExpired() {
                            activity.runOnUiThread {
                                Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT)
                                    .show()
                                Global.clearUserData(activity)
                                Global.goToLoginDialog(activity)
                            }
                        }

                        // Backing out of payment reopens the kinds-resource bounty flow with the
                        // same card and question.
                        override fun onBack() {
                            AstrologicalQuestionsActivity.showSelectBountyDialogForKindsResource(
                                activity, view, card_str, question_des, isFinishAgain
                            )
                        }
                    }, "1"
                )
            } else {
                // For every resource_type except 9, the order is settled with coupons. Each
                // outcome goes to its own callback class through Global.whenActivityEnable, with
                // realPay always false.
                HttpUtils.couponPay(
                    o.data.order_id,
                    object :
                        HttpUtils.HttpCallback {
                        override fun onSuccess(o: Any?) {
                            val realPay: Boolean = false
                            Global.whenActivityEnable(
                                null,
                                activity,
                                realPay,
                                PayWithCouponsSuccessCallback(
                                    activity,
                                    question_des,
                                    isFinishAgain
                                )
                            )
                        }

                        override fun onLoginExpired() {
                            val realPay: Boolean = false
                            Global.whenActivityEnable(
                                null,
                                activity,
                                realPay,
                                PayWithCouponsLoginExpiredCallback(activity)
                            )
                        }

                        override fun onFail() {
                            val realPay: Boolean = false
                            Global.whenActivityEnable(
                                null,
                                activity,
                                realPay,
                                PayWithCouponsFailCallback(activity)
                            )
                        }
                    })
            }
        }
    }

}
