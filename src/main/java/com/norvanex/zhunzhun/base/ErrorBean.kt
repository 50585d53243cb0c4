package com.norvanex.zhunzhun.base

/**
 * 移动支付接口错误返回对象
 *
 * @property code app支付回调code:支付失败:1;用户取消支付：2;支付弹窗关闭:4
 * @property msg 错误对应msg
 */
data class ErrorBean(
    val code: Int = -1,
    val msg: String
)
