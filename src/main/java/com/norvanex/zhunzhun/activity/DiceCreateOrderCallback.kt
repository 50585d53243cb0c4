/*
 * Reacts to the result of a create-order request for a dice question. Failure and login-expiry
 * paths dismiss the loading dialog held statically on AstrologicalQuestionsActivity and show a
 * toast, while success saves the returned pay parameters and opens the payment dialog. view,
 * hashMap and payNum go straight to Pay.openPayDialog, while questionDes, isFinishAgain and
 * cardStr are used only by the inner Pay.PayCallBack.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.google.gson.GsonBuilder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

class DiceCreateOrderCallback(
    private val activity: Activity,
    private val view: View,
    private val hashMap: HashMap<String, String>,
    private val payNum: Double,
    private val questionDes: String?,
    private val isFinishAgain: Boolean,
    private val cardStr: String
) : HttpUtils.HttpCallbackNew {

    /**
     * Picks the toast by retCode: 1031 shows BALANCE_NOT_ENOUGH, VOICE_CHATTING_CANT_RESUME shows
     * its matching string, and any other code shows the generic text plus msg, so a null msg
     * appears as the text null.
     */
    override fun onFail(retCode: Int, msg: String?) {
        AstrologicalQuestionsActivity.loadingDialog?.dismiss()
        when (retCode) {
            1031 ->
                    AbScreenUtils.showToast(activity, activity.getString(R.string.BALANCE_NOT_ENOUGH))
            RetrofitUtils.VOICE_CHATTING_CANT_RESUME ->
                    AbScreenUtils.showToast(
                        activity,
                        activity.getString(R.string.VOICE_CHATTING_CANT_RESUME)
                    )
            else -> AbScreenUtils.showToast(activity, "创建订单失败:"+msg)
        }
    }

    override fun onFail() {
        activity.runOnUiThread {
            AstrologicalQuestionsActivity.loadingDialog?.dismiss()
            Toast.makeText(activity, "创建订单失败", Toast.LENGTH_SHORT).show()

            return@runOnUiThread
        }
    }

    override fun onLoginExpired() {
        activity.runOnUiThread {
            AstrologicalQuestionsActivity.loadingDialog?.dismiss()
            Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
            // User data is cleared first, then the login dialog is opened on the same activity.
            Global.clearUserData(activity)
            Global.goToLoginDialog(activity)

            return@runOnUiThread
        }
    }

    override fun onSuccess(response: Any?) {
        activity.runOnUiThread {
            // The response is expected to be a PayHistoryOrderBean, and its data.pay_params
            // supplies every payment field passed below.
            val beanObject = response as (PayHistoryOrderBean)
            val params = beanObject.data.pay_params
            
            SPUtils.putString(
                activity,
                beanObject.data.order_id,
                GsonBuilder().disableHtmlEscaping().create().toJson(params)
            )
            AstrologicalQuestionsActivity.loadingDialog?.dismiss()
            Pay.openPayDialog(
                activity,
                view,
                true,
                hashMap,
                beanObject.data.order_id,
                payNum,
                beanObject.data.pay_params.packageX,
                beanObject.data.pay_params.timestamp,
                beanObject.data.pay_params.prepayid,
                beanObject.data.pay_params.sign,
                beanObject.data.pay_params.appid,
                beanObject.data.pay_params.noncestr,
                beanObject.data.pay_params.partnerid,
                beanObject.data.pay_params.form,
                object : Pay.PayCallBack {
                    // finish() only schedules destruction, so activity is still a valid context
                    // for the SharedPreferences write and the launch that follow.
                    override fun onPaySuccess() {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
                        activity.finish()
                        // The flag key includes the user id, so USER_ID 42 gives
                        // IS_NEW_USER_PAY_SUCCESS_42 and each user has a separate flag.
                        SPUtils.putBoolean(activity,
                            "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID,
                            true
                        )
                        // The question text must be set on the shared bean before launch, because
                        // the result screen receives that same bean.
                        AstrologicalQuestionsActivity.myDiceInfoDataBean.question_desc = questionDes
                        AstrologicalPayResultActivity.launch(
                            activity,
                            AstrologicalQuestionsActivity.myDiceInfoDataBean, isFinishAgain
                        )
                    }

                    // Failure and cancel share one shape: DirectPayPopupWindow.onShowContent is
                    // called only while its instance is showing, and then a toast is shown.
                    override fun onPayFail() {
                        if (DirectPayPopupWindow.instance.isShowing) {
                            DirectPayPopupWindow.onShowContent()
                        }
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onPayCancel() {
                        if (DirectPayPopupWindow.instance.isShowing) {
                            DirectPayPopupWindow.onShowContent()
                        }
                        Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
                    }

                    // Backing out reopens the bounty selection with the same card, question and
                    // finish flag that were given to this callback.
                    override fun onBack() {
                        AstrologicalQuestionsActivity.showSelectBountyDialogForKindsResource(
                            activity, view, cardStr, questionDes, isFinishAgain
                        )
                    }

                    // This path skips the loading dialog, which was already dismissed before
                    // openPayDialog ran.
                    override fun onLoginExpired() {
                        activity.runOnUiThread {
                            Toast.makeText(
                                activity,
                                "登录已过期，请重新登录", Toast.LENGTH_SHORT
                            ).show()
                            Global.clearUserData(activity)
                            Global.goToLoginDialog(activity)

                            return@runOnUiThread
                        }
                    }
                })
        }
    }
}
