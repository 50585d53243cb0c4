/*
 * Immutable data class wrapping one non-null result string, with generated equality.
 */
package com.norvanex.zhunzhun.base

data class HandleABTestCallbackBean(
    val result:String
)
