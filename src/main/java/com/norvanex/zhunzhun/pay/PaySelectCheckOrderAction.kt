/*
 * Checks a WeChat order with code 1002, the same code the WeChat cancel handler uses.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity

internal class PaySelectCheckOrderAction(val activity: Activity, val orderId: String, val payCallBack: Pay.PayCallBack) : () ->Unit {

    override fun invoke() {
        Pay.checkOrder(activity, orderId, "WECHATAPP", 1002, payCallBack)
    }
}
