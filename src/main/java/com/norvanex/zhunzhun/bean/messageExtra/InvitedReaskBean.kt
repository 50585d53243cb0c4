/*
 * Holds read-only fields for an invited reask card; each one defaults to an empty string, zero or
 * false, so it can be built with no arguments.
 */
package com.norvanex.zhunzhun.bean.messageExtra

data class InvitedReaskBean(
    val card_str: String = "",
    val id: Int = 0,
    val item_id: Int = 0,
    val item_type: Int = 0,
    val order_id: String = "",
    val question_des: String = "",
    val upload_time: String = "",
    val card_des_str: String = "",
    val is_add: Boolean = false,
    val reask_status: Int = 0,
    val voice_id: Int = 0
)
