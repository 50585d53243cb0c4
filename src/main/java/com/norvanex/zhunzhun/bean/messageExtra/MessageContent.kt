/*
 * Groups a nested bean that holds content text and a Long msg_id, defaulting to empty and 0.
 */
package com.norvanex.zhunzhun.bean.messageExtra

class MessageContent {
    data class SystemWithJumpBean(
        var content: String = "",
        var msg_id: Long = 0,
    )
}
