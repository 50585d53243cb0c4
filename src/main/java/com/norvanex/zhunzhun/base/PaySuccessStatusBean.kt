/*
 * Immutable data class whose single orderId field may be null.
 */
package com.norvanex.zhunzhun.base

data class PaySuccessStatusBean(
    val orderId:String?
)
