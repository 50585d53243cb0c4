/*
 * Maps WeChat payment entry results to Pay.checkOrder on channel "WECHATAPP", with 1001 for
 * success, 1002 for cancel and 1003 for failure. Each handler calls
 * WxPayResumeGuard.onCallbackReceived() before the check and logs the code afterwards.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.wxapi.WXPayEntryActivity

class PaySelectWxPayCallback(val activity: Activity, val orderId: String, val payCallBack: Pay.PayCallBack) : WXPayEntryActivity.WXPayEntryCallBack{
    override fun onWXPayCancel() {
        WxPayResumeGuard.onCallbackReceived()
        Pay.checkOrder(activity, orderId, "WECHATAPP", 1002, payCallBack)
        Logger.d("Constants.EVENT_PAY_CANCEL:1002")
    }

    override fun onWXPayFail() {
        WxPayResumeGuard.onCallbackReceived()
        Pay.checkOrder(activity, orderId, "WECHATAPP", 1003, payCallBack)
        Logger.d("Constants.EVENT_PAY_FAIL:1003")
    }

    override fun onWXPaySuccess() {
        WxPayResumeGuard.onCallbackReceived()
        Pay.checkOrder(activity, orderId, "WECHATAPP", 1001, payCallBack)
        Logger.d("Constants.EVENT_PAY_SUCC:1001")
    }
}
