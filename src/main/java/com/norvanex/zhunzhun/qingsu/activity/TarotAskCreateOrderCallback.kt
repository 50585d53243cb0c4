/*
 * Handles the response to an order-creation request. On success it stores the returned pay
 * parameters as JSON under the order id, then opens the pay dialog with those parameters and a
 * callback that reacts to the payment outcome. On failure or login expiry, the create call
 * dismisses the loading dialog and shows a message. Login expiry also clears user data and opens
 * the login dialog. All three request handlers run their UI work through runOnUiThread.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.Toast
import com.classic.common.MultipleStatusView
import com.google.gson.GsonBuilder
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskActivity
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

class TarotAskCreateOrderCallback constructor(private var activity: Activity,private var emotionTalkActivity: EmotionTalkActivity,
                                              private var view: View,private var hashMap: HashMap<String,String>,
                                              private var payNum: Double,private var dataBean: PayInfoBeanResp.DataBean) : HttpUtils.HttpCallback {
    override fun onSuccess(data: Any?) {
        // The body dismisses one dialog and opens another, so it is posted through runOnUiThread
        // rather than run on the calling thread.
        activity!!.runOnUiThread {
            var result = data as PayHistoryOrderBean
            emotionTalkActivity.loadingDialog?.dismiss()
            // Cache the pay params under the order id
            var payParams = GsonBuilder().disableHtmlEscaping().create().toJson(result!!.data.pay_params)
            SPUtils.putString(activity, result!!.data.order_id, payParams)
            // Every payment field comes from the same pay_params object, while hashMap and payNum
            // are passed through unchanged from the constructor.
            Pay.openPayDialog(activity, view!!, true, hashMap, result!!.data.order_id, payNum, result!!.data.pay_params.packageX, result!!.data.pay_params.timestamp,
                result!!.data.pay_params.prepayid, result!!.data.pay_params.sign, result!!.data.pay_params.appid,
                result!!.data.pay_params.noncestr, result!!.data.pay_params.partnerid, result!!.data.pay_params.form,
                object : Pay.PayCallBack {
                    override fun onPaySuccess() {
                        Log.i(AstrolabeAskActivity.TAG, "------Pay.Companion.openPayDialog------onPaySuccess-----")
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
                        // The activity is finished before the result screen launches. That screen
                        // receives EmotionTalkActivity.order_id from the companion, not the
                        // order_id from this response.
                        activity.finish()
                        TalkPayResultActivity.launch(activity,dataBean, EmotionTalkActivity.order_id)
                    }

                    // Posts to the UI thread first. If the direct-pay popup is showing, its status
                    // view is switched back to content before the failure toast.
                    override fun onPayFail() {
                        activity.runOnUiThread {
                            Log.i(AstrolabeAskActivity.TAG, "------Pay.Companion.openPayDialog------onPayFail-----")
                            if (DirectPayPopupWindow.instance.isShowing) {
                                // The run block only performs the cast, so showContent is called
                                // on the MultipleStatusView found in the popup's content view.
                                run {
                                    DirectPayPopupWindow.instance
                                        .contentView.findViewById<View>(R.id.multiple_status_view) as MultipleStatusView
                                }.showContent()
                            }
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                        }
                    }

                    // This does the same popup reset as onPayFail, but runs directly instead of
                    // through runOnUiThread.
                    override fun onPayCancel() {
                        Log.i(AstrolabeAskActivity.TAG, "------Pay.Companion.openPayDialog------onPayCancel-----")
                        if (DirectPayPopupWindow.instance.isShowing) {
                            run {
                                DirectPayPopupWindow.instance.contentView.findViewById<View>(R.id.multiple_status_view) as MultipleStatusView
                            }.showContent()
                        }
                        Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
                    }

                    override fun onLoginExpired() {
                        activity.runOnUiThread {
                            Log.i(AstrolabeAskActivity.TAG, "------Pay.Companion.openPayDialog------onLoginExpired-----")
                            Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                            if (DirectPayPopupWindow.instance.isShowing) {
                                run {
                                    DirectPayPopupWindow.instance.contentView.findViewById<View>(R.id.multiple_status_view) as MultipleStatusView
                                }.showContent()
                            }
                            // User data is cleared before the login dialog opens, in the same
                            // order as in the create-order onLoginExpired below.
                            Global.clearUserData(activity)
                            Global.goToLoginDialog(activity)
                        }
                    }

                    // Leaving the pay dialog calls showSelectBountyDialogForKindsResource with the
                    // same activity, view and dataBean, and the activity is not finished.
                    override fun onBack() {
                        emotionTalkActivity.showSelectBountyDialogForKindsResource(activity, view, dataBean)
                    }
                })
        }
    }

    /**
     * Order creation failed: the loading dialog is dismissed so it does not stay open, and then a
     * retry toast is shown.
     */
    override fun onFail() {
        emotionTalkActivity.runOnUiThread {
            emotionTalkActivity.loadingDialog?.dismiss()
            AbScreenUtils.showToast(activity, "创建订单失败，请重试~")
        }
    }

    /**
     * Unlike onFail, this also clears stored user data and opens the login dialog after the toast.
     */
    override fun onLoginExpired() {
        emotionTalkActivity.runOnUiThread {
            emotionTalkActivity.loadingDialog?.dismiss()
            Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
            Global.clearUserData(activity)
            Global.goToLoginDialog(activity)
        }
    }
}
