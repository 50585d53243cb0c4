/*
 * When invoked, checks orderId as a WECHATAPP order with status 1002 and Pay.payCallBack.
 */
package com.norvanex.zhunzhun.pay

internal class PaySelectWechatAction(
    private val orderId: String?
) : () -> Unit {
    override fun invoke() {
        Pay.checkOrder(orderId, "WECHATAPP", 1002, Pay.payCallBack)
    }
}
