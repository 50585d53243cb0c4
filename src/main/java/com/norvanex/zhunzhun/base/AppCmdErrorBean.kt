/*
 * Error payload sent back to the page; index is optional.
 */
package com.norvanex.zhunzhun.base

data class AppCmdErrorBean(
    val code: Int,
    val message: String,
    val index: Int? = null
)
