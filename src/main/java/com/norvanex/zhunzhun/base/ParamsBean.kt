/*
 * Immutable data class holding one non-null link_url string.
 */
package com.norvanex.zhunzhun.base

data class ParamsBean(
    val link_url:String
)
