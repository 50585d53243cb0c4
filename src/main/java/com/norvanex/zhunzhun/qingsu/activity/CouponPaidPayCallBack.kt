/*
 * Handles the result of a Pay payment for a talk session. Success closes the activity, stores a
 * per-user success flag and opens TalkPayResultActivity. Failure and cancel reset the
 * DirectPayPopupWindow status view, if the popup is showing, and show a toast. Login expiry does
 * the same reset, then clears user data and opens the login dialog. onBack reopens the bounty
 * selection dialog on the talk activity.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.Toast
import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskActivity
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

/**
 * activity supplies the context for toasts, preferences and launches; dataBean is handed unchanged
 * to TalkPayResultActivity and the bounty dialog.
 */
class CouponPaidPayCallBack(private val activity: Activity,
                            private val dataBean: PayInfoBeanResp.DataBean,
                            private val talkActivity: EmotionTalkActivity): Pay.PayCallBack {
    override fun onPaySuccess() {
        Log.i(AstrolabeAskActivity.TAG, "------Pay.Companion.openPayDialog------onPaySuccess-----")
        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
        // finish() only requests closing, so activity remains usable as a context for the two
        // calls below.
        activity.finish()
        // The key is per user, so with Global.USER_ID 42 it is "IS_NEW_USER_PAY_SUCCESS_42".
        SPUtils.putBoolean(activity,"IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID, true)
        // The order id is read from EmotionTalkActivity.order_id, not from this callback, so it
        // must already be set when payment succeeds.
        TalkPayResultActivity.launch(
            activity,
            dataBean,
            EmotionTalkActivity.order_id
        )
    }

    override fun onPayFail() {
        // The toast and popup reset are posted to the UI thread, so this handler can be invoked
        // from a non-UI thread.
        activity.runOnUiThread(
            Runnable {
                Log.i(AstrolabeAskActivity.TAG, "------Pay.Companion.openPayDialog------onPayFail-----")
                // The popup is looked up through its shared instance; when it is not showing, the
                // status view is left alone.
                if(DirectPayPopupWindow.instance.isShowing)
                    DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(
                        R.id.multiple_status_view
                    ).showContent()
                Toast.makeText(activity,"支付失败",Toast.LENGTH_SHORT).show()
            })
    }

    override fun onPayCancel() {
        Log.i(AstrolabeAskActivity.TAG, "------Pay.Companion.openPayDialog------onPayCancel-----")
        // Apart from the log text, this is the same popup reset and toast as onPayFail, executed
        // directly on the calling thread.
        if(DirectPayPopupWindow.instance.isShowing)
            DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(
                R.id.multiple_status_view
            ).showContent()
        Toast.makeText(activity,"支付取消",Toast.LENGTH_SHORT).show()
    }

    override fun onLoginExpired() {
        activity.runOnUiThread(
            Runnable {
                Log.i(AstrolabeAskActivity.TAG, "------Pay.Companion.openPayDialog------onLoginExpired-----")
                Toast.makeText(
                    activity,
                    "登录已过期，请重新登录",
                    Toast.LENGTH_SHORT
                ).show()
                if(DirectPayPopupWindow.instance.isShowing)
                    DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(
                        R.id.multiple_status_view
                    ).showContent()
                // User data is cleared before the login dialog opens, so the dialog starts from a
                // logged-out state.
                Global.clearUserData(
                    activity
                )
                Global.goToLoginDialog(activity)
            })
    }

    /**
     * dataBinding must be non-null here, since a null webContent fails the cast to View.
     */
    override fun onBack() = talkActivity.showSelectBountyDialogForKindsResource(activity, talkActivity.dataBinding?.webContent as View, dataBean)
}
