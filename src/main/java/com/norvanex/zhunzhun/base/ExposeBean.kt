/*
 * Immutable data class pairing two non-null strings: operate_type and operate_id.
 */
package com.norvanex.zhunzhun.base

data class ExposeBean(
    val operate_type:String,
    val operate_id:String
)
