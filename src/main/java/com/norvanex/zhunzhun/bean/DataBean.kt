/*
 * A one-field data class holding an agreement status code, so equality and copies go by that
 * value.
 */
package com.norvanex.zhunzhun.bean

data class DataBean(
    var agreement_status: Int
)
