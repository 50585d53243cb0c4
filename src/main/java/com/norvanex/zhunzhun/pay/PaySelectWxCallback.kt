/*
 * Maps each WeChat Pay result to an order check on orderId with the shared Pay.payCallBack:
 * success passes status 1001, failure 1003 and cancel 1002. Every handler first tells
 * WxPayResumeGuard a callback arrived, then checks the order, then logs.
 */
package com.norvanex.zhunzhun.pay

import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.wxapi.WXPayEntryActivity

class PaySelectWxCallback(
    private val orderId: String?
) : WXPayEntryActivity.WXPayEntryCallBack {

    override fun onWXPaySuccess() {
        WxPayResumeGuard.onCallbackReceived()
        Pay.checkOrder(orderId, "WECHATAPP", 1001, Pay.payCallBack)
        Logger.d("Constants.EVENT_PAY_SUCC:1001")
    }

    override fun onWXPayFail() {
        WxPayResumeGuard.onCallbackReceived()
        Pay.checkOrder(orderId, "WECHATAPP", 1003, Pay.payCallBack)
        Logger.d("Constants.EVENT_PAY_FAIL:1003")
    }

    override fun onWXPayCancel() {
        WxPayResumeGuard.onCallbackReceived()
        Pay.checkOrder(orderId, "WECHATAPP", 1002, Pay.payCallBack)
        Logger.d("Constants.EVENT_PAY_CANCEL:1002")
    }
}
